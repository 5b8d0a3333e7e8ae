/*
 * Covers the account screens: addresses with the region wheel, order lists by tab with their
 * per-status buttons, order detail and logistics, messages, service articles, feedback checks, the
 * hotline dialog, and screens opened without extras. Order tests log in a fresh phone, seed orders
 * with placeOrder, and move them on with server calls such as markPaid and ship. They then read
 * MyOrderActivity through the OrderFragment of the selected tab. Each screen a click starts is
 * built from the intent it started, and server state is read back after each action. The
 * recycled-holder checks bind one holder to two positions in turn, so views hidden for one row
 * must show again for the next.
 */
package com.example.basekt

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.contrarywind.view.WheelView
import com.example.basekt.CommerceKit.api
import com.example.basekt.CommerceKit.data
import com.example.basekt.CommerceKit.placeOrder
import com.example.basekt.CommerceKit.row
import com.example.basekt.CommerceKit.settle
import com.example.basekt.CommerceKit.started
import com.example.basekt.CommerceKit.text
import com.example.basekt.CommerceKit.toast
import com.example.basekt.ui.OneFragment
import com.example.basekt.ui.brand.activity.ShopDetailsActivity
import com.example.basekt.ui.dialog.AddressSelectDialog
import com.example.basekt.ui.dialog.ConsumerHotlineDialog
import com.example.basekt.ui.dialog.PointDialog
import com.example.basekt.ui.dialog.PresentationDialog
import com.example.basekt.ui.mine.activity.AddAndEditAddressActivity
import com.example.basekt.ui.mine.activity.FeedbackActivity
import com.example.basekt.ui.mine.activity.MessageActivity
import com.example.basekt.ui.mine.activity.MyAddressActivity
import com.example.basekt.ui.mine.activity.MyOrderActivity
import com.example.basekt.ui.mine.activity.MyOrderDetailActivity
import com.example.basekt.ui.mine.activity.MyOrderLogisticsActivity
import com.example.basekt.ui.mine.activity.ServiceDescriptionActivity
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.mine.adapter.MyOrderAdapter
import com.example.basekt.ui.mine.adapter.MyOrderLogisticsAdapter
import com.example.basekt.ui.mine.fragment.OrderFragment
import com.example.basekt.ui.shoppingCart.activity.PayMoneyActivity
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import shopstub.ShopServer

@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {
    private lateinit var server: ShopServer
    /**
     * A getter, so each use reads the Application of the current Robolectric environment.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = TestServer.start()!!
        SPUtils.getInstance().clear() // blankj keeps its SharedPreferences between tests
    }

    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun View.type(id: Int, s: String) = findViewById<EditText>(id).setText(s)
    /**
     * window.decorView reaches views anywhere in the activity's window.
     */
    private fun AppCompatActivity.root() = window.decorView

    @Test
    fun addressesAddWithRegionWheelSetDefaultEditDelete() {
        val u = loginAs(server, "13900000019")
        // The controller is kept so the list can be paused and resumed later to reload.
        val listCtl = Robolectric.buildActivity(MyAddressActivity::class.java).setup()
        val list = listCtl.get()
        list.root().click(R.id.MyAddressAdd)
        val add = Robolectric.buildActivity(AddAndEditAddressActivity::class.java, started(list)!!).setup().get()
        // The region picker is opened only after the form's data has arrived.
        waitUntil { add.viewModel.data != null }
        add.root().click(R.id.AddressUserArea)
        ShadowLooper.idleMainLooper()
        // The picker is shown under the tag "specification" and is found only after a looper idle.
        val wheels = (add.supportFragmentManager.findFragmentByTag("specification") as AddressSelectDialog).requireView()
        fun wheel(id: Int) = wheels.findViewById<WheelView>(id)
        assertEquals(listOf("广东省", "深圳市", "南山区", "粤海街道"), listOf(R.id.options1, R.id.options2, R.id.options3, R.id.options4).map { wheel(it).text })
        // An up event at y = 1000 on the first wheel scrolls it, and the three lower wheels follow
        // it to new entries.
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 1000f, 0)
        wheel(R.id.options1).onTouchEvent(down)
        assertEquals(listOf("北京市", "北京市", "朝阳区", "建外街道"), listOf(R.id.options1, R.id.options2, R.id.options3, R.id.options4).map { wheel(it).text })
        // The same touch on the fourth wheel changes only the street, which then appears in the
        // area text.
        wheel(R.id.options4).onTouchEvent(down)
        wheels.click(R.id.btnSubmit)
        // The area text joins the first three names with " \r " and puts " \n " before the street.
        assertEquals("北京市 \r 北京市 \r 朝阳区 \n 望京街道", add.root().text(R.id.AddressUserArea))
        add.root().type(R.id.AddressUserName, "张三")
        add.root().type(R.id.AddressUserPhone, "13811112222")
        add.root().type(R.id.AddressUserAddress, "望京SOHO")
        add.root().click(R.id.AddressUserSave)
        waitUntil { add.isFinishing }
        val first = server.addressesOf(u.phone).single()
        // The first address saved gets region 110105002 and becomes the default.
        assertEquals(110105002 to true, first.regionId to first.isDefault)

        api { PostAddShippingAddress(u.userKey, 440305001, "科技园1号", "13911112222", "李四") }
        // Pausing and resuming makes the list reload, which picks up the address added through the
        // API.
        listCtl.pause().resume()
        val rows = list.findViewById<RecyclerView>(R.id.MyAddressRecycler)
        waitUntil { rows.data().size == 2 }
        // Only the default row shows its marker. The other row's marker is INVISIBLE, so it keeps
        // its space.
        assertEquals(View.VISIBLE to View.INVISIBLE, rows.row(0).findViewById<View>(R.id.ItemMyAddressDefault).visibility to
            rows.row(1).findViewById<View>(R.id.ItemMyAddressDefault).visibility)
        // Ticking the second row makes it the default on the server and moves it to the top of the
        // reloaded list.
        rows.row(1).click(R.id.ItemMyAddressCheck)
        waitUntil { rows.data().size == 2 && rows.row(0).text(R.id.ItemMyAddressName) == "李四" }
        assertEquals("李四", server.addressesOf(u.phone).single { it.isDefault }.shipTo)
        // The address line joins region names with spaces and appends the street with no
        // separator.
        assertEquals("广东省 深圳市 南山区 粤海街道科技园1号", rows.row(0).text(R.id.ItemMyAddressAddress))

        rows.row(0).click(R.id.ItemMyAddressEdit)
        val edit = Robolectric.buildActivity(AddAndEditAddressActivity::class.java, started(list)!!).setup().get()
        waitUntil { edit.root().text(R.id.AddressUserName) == "李四" }
        edit.root().type(R.id.AddressUserName, "李四四")
        edit.root().click(R.id.AddressUserSave)
        waitUntil { edit.isFinishing }
        // The server keeps insertion order while the list puts the default first, so row 0 here
        // was the second address saved.
        assertEquals(listOf("张三", "李四四"), server.addressesOf(u.phone).map { it.shipTo })

        rows.row(1).click(R.id.ItemMyAddressEdit)
        val delete = Robolectric.buildActivity(AddAndEditAddressActivity::class.java, started(list)!!).setup().get()
        waitUntil { delete.root().text(R.id.AddressUserName) == "张三" }
        // The top-bar right button on an existing address deletes it and closes the form.
        delete.root().click(R.id.topbar_right)
        waitUntil { delete.isFinishing }
        assertEquals(listOf("李四四"), server.addressesOf(u.phone).map { it.shipTo })
    }

    /**
     * Opens MyOrderActivity with [index] in "Index" and returns the list of whichever tab it
     * selects.
     */
    private fun orders(index: Int): Pair<MyOrderActivity, RecyclerView> {
        val act = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(app, MyOrderActivity::class.java).putExtra("Index", index)).setup().get()
        return act to act.orderList(act.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
    }

    private fun MyOrderActivity.orderList(pos: Int): RecyclerView {
        lateinit var list: RecyclerView
        // Matched on pos and resumed state, since other pages' fragments may also be attached. The
        // list is captured inside the condition.
        waitUntil { supportFragmentManager.fragments.firstOrNull { it is OrderFragment && it.pos == pos && it.isResumed }?.view?.also { list = it.findViewById(R.id.MyOrderList) } != null }
        return list
    }

    @Test
    fun myOrdersPageCancelConfirmPayLogisticsAndDetail() {
        val u = loginAs(server, "13900000020")
        // Eleven unpaid orders of the default SKU. The last is then paid and shipped so its row
        // offers logistics.
        val ids = (1..11).map { placeOrder(server, u) }
        server.markPaid(ids[10])
        server.ship(ids[10])
        val (act, list) = orders(4)
        // The first page holds ten orders, newest first, so row 0 is ids[10].
        waitUntil { list.data().size == 10 }
        assertEquals("订单号：${ids[10]}", list.row(0).text(R.id.ItemMyOrderNumber))
        // The first load must finish closing before autoLoadMore can fetch the second page with
        // the eleventh order.
        settle()
        (list.parent as SmartRefreshLayout).autoLoadMore()
        waitUntil { list.data().size == 11 }

        // The shipped order's left button opens its logistics.
        list.row(0).click(R.id.ItemMyOrderLeft)
        val track = Robolectric.buildActivity(MyOrderLogisticsActivity::class.java, started(act)!!).setup().get()
        val traces = track.findViewById<RecyclerView>(R.id.MyOrderLogisticsRecycler)
        waitUntil { traces.data().size == 3 }
        assertEquals("顺丰速运", track.root().text(R.id.MyOrderLogisticsCompanyContent))
        assertEquals(server.order(ids[10])!!.expressNum, track.root().text(R.id.MyOrderLogisticsExpressDeliveryNumberContent))
        assertEquals("派送中", traces.row(0).text(R.id.ItemMyOrderExpressDeliveryStatusTlt))
        // A holder recycled from the first row to the middle one shows its top line again.
        val logistics = traces.adapter as MyOrderLogisticsAdapter
        // One holder is bound to position 0 and then, after putRecycledView resets it, to position
        // 1. It must show the top line for position 1 whatever position 0 left.
        val holder = logistics.createViewHolder(traces, logistics.getItemViewType(0))
        logistics.bindViewHolder(holder, 0)
        RecyclerView.RecycledViewPool().putRecycledView(holder)
        logistics.bindViewHolder(holder, 1)
        assertEquals(View.VISIBLE, holder.getView<View>(R.id.ItemMyOrderExpressDeliveryTopLine).visibility)

        // Row 1 is the unpaid ids[9]. Its right button opens payment with its 129 price and its
        // id.
        list.row(1).click(R.id.ItemMyOrderRight)
        val pay = started(act)!!
        assertEquals(PayMoneyActivity::class.java.name, pay.component!!.className)
        assertEquals(129f to "${ids[9]}", pay.getFloatExtra("price", 0f) to pay.getStringExtra("order"))

        // Clicking row 2, ids[8], opens its detail.
        list.row(2).performClick()
        val detail = Robolectric.buildActivity(MyOrderDetailActivity::class.java, started(act)!!).setup().get()
        waitUntil { detail.root().text(R.id.MyAddressDetailStatus) == "待付款" }
        assertEquals("${ids[8]}", detail.root().text(R.id.MyAddressDetailOrderNumberContent))
        assertEquals("未支付", detail.root().text(R.id.MyAddressDetailOrderPayTypeContent))
        // Cancelling from the detail screen sets server status 4 and hides the pay button.
        detail.root().click(R.id.MyAddressDetailCancel)
        waitUntil { detail.root().text(R.id.MyAddressDetailStatus) == "已取消" }
        assertEquals(1, detail.findViewById<RecyclerView>(R.id.RecyclerMyAddressDetail).data().size)
        assertEquals(4, server.order(ids[8])!!.status)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.MyAddressDetailGoToPay).visibility)

        // Lets earlier refreshes close so the reload after confirming can start.
        settle()
        // Confirming receipt of ids[10] sets status 5 and reloads the list back to its first page
        // of ten.
        list.row(0).click(R.id.ItemMyOrderRight)
        waitUntil { server.order(ids[10])!!.status == 5 && list.data().size == 10 && list.row(0).text(R.id.ItemMyOrderStatus) == "已完成" }
        settle()
        // The unpaid ids[9] is still row 1, and its left button cancels it to status 4.
        list.row(1).click(R.id.ItemMyOrderLeft)
        waitUntil { server.order(ids[9])!!.status == 4 && list.row(1).text(R.id.ItemMyOrderStatus) == "已取消" }
    }

    @Test
    fun orderButtonsFollowStatusAndTabsFilter() {
        val u = loginAs(server, "13900000120")
        val ids = (1..5).map { placeOrder(server, u) }
        // Five orders end in different states: ids[0] received, ids[1] closed, ids[2] shipped,
        // ids[3] paid only, ids[4] unpaid.
        server.markPaid(ids[0]); server.ship(ids[0]); api { PostConfirmOrder(u.userKey, ids[0]) }
        api { PostCloseOrder(u.userKey, ids[1]) }
        server.markPaid(ids[2]); server.ship(ids[2])
        server.markPaid(ids[3])
        val (act, list) = orders(4)
        // The list is newest first, so rows 0 to 4 are ids[4] down to ids[0].
        waitUntil { list.data().size == 5 }
        // A button's text, or null when the button is not VISIBLE.
        fun shown(row: View, id: Int) = row.findViewById<View>(id).let { if (it.visibility == View.VISIBLE) (it as android.widget.TextView).text.toString() else null }
        val rows = (0..4).map { list.row(it) }.map { Triple(it.text(R.id.ItemMyOrderStatus), shown(it, R.id.ItemMyOrderLeft), shown(it, R.id.ItemMyOrderRight)) }
        // Unpaid orders offer cancel and pay, paid ones nothing, shipped ones logistics and
        // confirm, and cancelled ones nothing.
        assertEquals(listOf(Triple("待付款", "取消订单", "去付款"), Triple("待发货", null, null), Triple("待收货", "查看物流", "确认收货"),
            Triple("已取消", null, null)), rows.take(4))
        // For the completed order, only its status and right button are checked.
        assertEquals("已完成" to null, rows[4].first to rows[4].third)
        // The closed order's row, bound again to the unpaid order, shows both buttons again.
        val recycled = list.findViewHolderForAdapterPosition(3) as BaseViewHolder
        (list.adapter as MyOrderAdapter).bindViewHolder(recycled, 0)
        assertEquals("取消订单" to "去付款", shown(recycled.itemView, R.id.ItemMyOrderLeft) to shown(recycled.itemView, R.id.ItemMyOrderRight))

        // Tab 3 lists only the shipped order, ids[2].
        act.findViewById<TabLayout>(R.id.tabLayout).getTabAt(3)!!.select()
        val shipped = act.orderList(3)
        waitUntil { shipped.data().size == 1 }
        assertEquals("订单号：${ids[2]}", shipped.row(0).text(R.id.ItemMyOrderNumber))
        // An Index of 0 selects tab position 1.
        val (unpaidTab, _) = orders(0)
        assertEquals(1, unpaidTab.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        // Recreated, the screen's pages come back, each with its own tab's orders.
        val again = Robolectric.buildActivity(MyOrderActivity::class.java, Intent(app, MyOrderActivity::class.java).putExtra("Index", 4)).setup().recreate().get()
        val all = again.orderList(again.findViewById<TabLayout>(R.id.tabLayout).selectedTabPosition)
        waitUntil { all.data().size == 5 }
    }

    @Test
    fun messagesFirstPageAndServiceArticlesOpenWebPages() {
        loginAs(server, "13900000021")
        val msgs = Robolectric.buildActivity(MessageActivity::class.java).setup().get()
        val rows = msgs.findViewById<RecyclerView>(R.id.MessageList)
        settle() // a refresh started before the window is attached waits 400 ms
        // The first page holds ten messages.
        waitUntil { rows.data().size == 10 }
        // Newest first, so row 0 is the 12th notice.
        assertEquals("安全提醒（第12期）", rows.row(0).text(R.id.ItemMessageTlt))
        assertEquals("安全提醒：这是第12条公告的正文内容。", rows.row(0).text(R.id.ItemMessageContent).trim())
        rows.row(0).performClick()
        val web = started(msgs)!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The web screen receives the notice's HTML body in the "url" extra, not a link.
        assertEquals("<p>安全提醒：这是第12条公告的正文内容。</p>", web.getStringExtra("url"))

        val service = Robolectric.buildActivity(ServiceDescriptionActivity::class.java).setup().get()
        val articles = service.findViewById<RecyclerView>(R.id.ServiceDescriptionList)
        waitUntil { articles.data().size == 6 }
        assertEquals(listOf("配送说明", "售后服务", "支付方式", "发票说明", "用户协议", "隐私政策"), (0..5).map { articles.row(it).text(R.id.ItemServiceDescriptionTlt) })
        articles.row(1).performClick()
        // The tapped article's title is passed in the "title" extra.
        assertEquals("售后服务", started(service)!!.getStringExtra("title"))
    }

    @Test
    fun feedbackChecksNameThenPhoneThenItsLength() {
        val form = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        assertEquals("*联系人", form.root().text(R.id.FeedbackContactPersonTlt))
        // Each case types a name and a phone, then submits. The checks run in order: name, empty
        // phone, then length. So 10 and 12 digits both fail, and only the 11-digit case reaches
        // "提交".
        val results = listOf("" to "", "王五" to "", "王五" to "1381111222", "王五" to "138111122221", "王五" to "13811112222").map { (name, phone) ->
            form.root().type(R.id.FeedbackContactPersonContent, name)
            form.root().type(R.id.FeedbackPhoneContent, phone)
            // Cleared so toast() sees only this submit's toast, not one left over from the
            // previous case.
            ShadowToast.reset()
            form.root().click(R.id.FeedbackSubmit)
            toast()
        }
        assertEquals(listOf("请输入联系人姓名", "请输入联系方式", "请输入正确的联系方式", "请输入正确的联系方式", "提交"), results)
    }

    @Test
    fun hotlineDialogListsPhonesAndDials() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = ConsumerHotlineDialog()
        // The dialog's view exists only after the looper runs the show transaction.
        dialog.show(host.supportFragmentManager, "ConsumerHotlineDialog")
        ShadowLooper.idleMainLooper()
        val phones = dialog.requireView().findViewById<RecyclerView>(R.id.PhoneList)
        waitUntil { phones.data().size == 1 }
        assertEquals("400-800-8888", phones.row(0).text(R.id.ItemPhoneListTv))
        // Tapping a number starts ACTION_DIAL with a tel: URI. Once the looper runs, the dialog is
        // dismissed.
        phones.row(0).performClick()
        val dial = started(host)!!
        assertEquals(Intent.ACTION_DIAL to "tel:400-800-8888", dial.action to dial.dataString)
        ShadowLooper.idleMainLooper()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun partsNoScreenOpensOpenWhenStarted() {
        // Opened with no extras, the shop screen still shows a fixed name and eleven items.
        val shop = Robolectric.buildActivity(ShopDetailsActivity::class.java).setup().get()
        assertEquals("欧亚达家具", shop.root().text(R.id.ShopDetailsName))
        assertEquals(11, shop.findViewById<RecyclerView>(R.id.ShopDetailsRecycler).adapter!!.itemCount)
        shop.root().click(R.id.ShopDetailsPrice)
        assertEquals(View.VISIBLE, shop.findViewById<View>(R.id.ShopDetailsPriceView).visibility)

        val hosting = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        val host = hosting.get()
        // commitNow adds the fragment synchronously, so its text can be read straight away.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, OneFragment().newInstance("第一页")).commitNow()
        assertEquals("第一页", host.root().text(R.id.textOne))
        val presentation = PresentationDialog("服务说明")
        presentation.show(host.supportFragmentManager, "presentation")
        ShadowLooper.idleMainLooper()
        assertEquals("服务说明", presentation.requireView().text(R.id.PresentationTlt))
        assertEquals(4, presentation.requireView().findViewById<RecyclerView>(R.id.PresentationContent).adapter!!.itemCount)
        // Recreated, the screen brings the dialog back with its title.
        hosting.recreate()
        ShadowLooper.idleMainLooper()
        val back = hosting.get().supportFragmentManager.findFragmentByTag("presentation") as PresentationDialog
        assertEquals("服务说明", back.requireView().text(R.id.PresentationTlt))
        // `host` still refers to the activity from before recreate. The dialog is checked through
        // ShadowDialog.
        PointDialog(host).show()
        assertTrue(ShadowDialog.getLatestDialog() is PointDialog && ShadowDialog.getLatestDialog().isShowing)
    }
}
