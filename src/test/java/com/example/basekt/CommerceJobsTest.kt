/*
 * Drives the cart, checkout, address choice and payment screens under Robolectric against a
 * ShopServer, checking both what the screens show and what the server then holds. CommerceKit
 * holds the shared steps: calling the app's Service directly to seed data, laying out RecyclerView
 * rows so they can be read and clicked, reading toasts, idling the main looper and taking the next
 * started activity. Each test seeds the server through those calls and drives real activities. The
 * intent one screen starts is used to build the next, and results are passed back by hand with
 * receiveResult. PaidPayTask is a Robolectric shadow applied only in CommerceJobsPaidAlipayTest,
 * which runs its own server and swaps the shop.baseUrl system property around each test.
 */
package com.example.basekt

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.example.DuoChuang.wxapi.WXPayEntryActivity
import com.example.basekt.Bean.Shop
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.CommerceKit.api
import com.example.basekt.CommerceKit.data
import com.example.basekt.CommerceKit.placeOrder
import com.example.basekt.CommerceKit.row
import com.example.basekt.CommerceKit.settle
import com.example.basekt.CommerceKit.started
import com.example.basekt.CommerceKit.text
import com.example.basekt.CommerceKit.toast
import com.example.basekt.base.network.RetrofitUtils
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.mine.activity.AddAndEditAddressActivity
import com.example.basekt.ui.mine.activity.MyAddressActivity
import com.example.basekt.ui.shoppingCart.ShoppingCartFragment
import com.example.basekt.ui.shoppingCart.activity.PayMoneyActivity
import com.example.basekt.ui.shoppingCart.activity.ShoppBuyActivity
import com.example.basekt.ui.signIn.LogInActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.tencent.mm.opensdk.modelpay.PayResp
import java.text.DecimalFormat
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import shopstub.ShopServer
import shopstub.User

/** Helpers the job tests share. */
object CommerceKit {
    /** Calls the app's own Service as the view models do. */
    fun <T> api(block: suspend com.example.basekt.base.network.Service.() -> T): T =
        runBlocking { RetrofitUtils.instance.getService().block() }

    /**
     * Reads the text of the TextView, or a subclass such as EditText or Button, with [id] under
     * this view. An id missing from the tree makes the call throw instead of returning empty text.
     */
    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The bound row [pos] of a RecyclerView. */
    fun RecyclerView.row(pos: Int): View {
        // Measuring and laying out at a fixed 1080 × 4000 px makes the RecyclerView create and
        // bind holders for every row that fits in that height, with no window attached. Rows below
        // 4000 px get no holder, so [pos] must be among the rows that fit or the `!!` throws.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        // Each call lays the list out again, so a list that changed since the last call is read
        // fresh.
        return findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * The adapter's backing list rather than the rows on screen. The cast fails for any adapter
     * that is not a BaseQuickAdapter.
     */
    fun RecyclerView.data() = (adapter as BaseQuickAdapter<*, *>).data

    /** The text of the latest toast, once posted toasts are shown (blankj's toasts carry it in their own view). */
    fun toast(): String? {
        // A toast shown through a posted message appears only after the main looper runs, so the
        // looper is idled first.
        ShadowLooper.idleMainLooper()
        // Depth-first search for the first TextView, checking a view itself before its children in
        // index order.
        fun View.firstText(): TextView? = this as? TextView ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).firstText() } }
        // A toast built on a custom view has no text of its own, so when getTextOfLatestToast
        // gives null the text is read from that view. The result is null when no toast has been
        // shown since the last reset.
        return ShadowToast.getTextOfLatestToast() ?: ShadowToast.getLatestToast()?.view?.firstText()?.text?.toString()
    }

    /** Lets a finished refresh or load close (its animation needs time), so the next one can start. */
    fun settle() = ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)

    /** The next activity [a] started, past blankj's permission helper; null when none. */
    fun started(a: Activity): Intent? = generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.component?.className?.startsWith("com.blankj") != true }

    /** An unpaid order of [count] × [sku] placed through the app's buy-now request; its id. */
    fun placeOrder(server: ShopServer, u: User, sku: String = "16_0_0_0", count: Int = 1): Long {
        // The buy-now request needs an address id, so a user with no address first gets one in
        // region 440305001.
        if (server.addressesOf(u.phone).isEmpty()) api { PostAddShippingAddress(u.userKey, 440305001, "科技园1号", "13811112222", "张三") }
        // [count] is sent as text (2 becomes "2") together with the id of the first address the
        // server lists. With several addresses, the server's order decides which one is used.
        api { GetSubmitModel(u.userKey, sku, "$count", server.addressesOf(u.phone).first().id.toLong(), "", "[]", "[]") }
        // The new order is taken to be the last one the server lists for this user.
        return server.ordersOf(u.phone).last().id
    }
}

/** Alipay answering paid; only the tests that declare it use it. */
@Implements(PayTask::class)
class PaidPayTask {
    /**
     * Robolectric calls this instead of PayTask.payV2 for any order string and returns
     * resultStatus "9000" with an empty result and memo, doing no other work.
     */
    @Implementation
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> = mapOf("resultStatus" to "9000", "result" to "", "memo" to "")
}

/**
 * Each test uses its own phone number, so the cart, addresses and orders it reads back from the
 * server are its own.
 */
@RunWith(RobolectricTestRunner::class)
class CommerceJobsTest {
    /**
     * Assigned in setUp before each test. The tests read carts, addresses and orders back from it.
     */
    private lateinit var server: ShopServer

    @Before
    fun setUp() {
        // A null from TestServer.start() fails setup at once through the `!!`.
        server = TestServer.start()!!
        SPUtils.getInstance().clear() // blankj keeps its SharedPreferences between tests
    }

    /** The cart tab of the main screen, once it shows [shops] shops and no refresh runs. */
    private fun cartTab(shops: Int): Pair<FragmentActivity, View> {
        // setup() carries MainActivity through create, start and resume before the cart tab is
        // selected.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Selecting the fourth navigation item opens the cart page. MainActivityTest shows that
        // without a stored user key this asks for login instead, so callers log in first.
        main.findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = R.id.four
        lateinit var cart: View
        // Ready means three things: a resumed ShoppingCartFragment, a list holding [shops] shop
        // groups, and no refresh still running. A refresh that is still running could replace the
        // list while rows are being read.
        waitUntil(30000) {
            val f = main.supportFragmentManager.fragments.firstOrNull { it is ShoppingCartFragment && it.isResumed }
            // `f != null` is checked first, so requireView runs only on a resumed fragment. `cart`
            // is assigned as a side effect and read after the wait.
            f != null && f.requireView().also { cart = it }.findViewById<RecyclerView>(R.id.ShoppCartList).data().size == shops &&
                cart.findViewById<SmartRefreshLayout>(R.id.rmlShoppingCart).state != RefreshState.Refreshing
        }
        return main to cart
    }

    @Test
    fun cartGroupsChecksCountsDeletesAndSettles() {
        val u = loginAs(server, "13900000014")
        // One 6_0_0_1 and two 10_1_0_0 come from two different shops, so the tab opens with two
        // groups.
        api { PostAddProductToCart("6_0_0_1", 1, u.userKey) }
        api { PostAddProductToCart("10_1_0_0", 2, u.userKey) }
        val (main, cart) = cartTab(2)
        val list = cart.findViewById<RecyclerView>(R.id.ShoppCartList)
        val shop1 = list.row(0)
        val shop2 = list.row(1)
        assertEquals("自营旗舰店", shop1.text(R.id.ItemShoppBuyName))
        assertEquals("数码专营店", shop2.text(R.id.ItemShoppBuyName))
        // Each group row holds its own nested RecyclerView of items, which is laid out through row
        // as well.
        val item1 = shop1.findViewById<RecyclerView>(R.id.ItemShoppBuyRecycler).row(0)
        val item2 = shop2.findViewById<RecyclerView>(R.id.ItemShoppBuyRecycler).row(0)
        assertEquals("世达螺丝刀组合", item1.text(R.id.ItemShoppCartTlt))
        assertEquals("小米蓝牙耳机 Air 2", item2.text(R.id.ItemShoppCartTlt))

        // Ticking only the 6_0_0_1 item totals its single piece at 89.00.
        item1.findViewById<View>(R.id.ItemShoppCartCheck).performClick()
        assertEquals("合计 ￥89.00", cart.text(R.id.ShoppingCartMoney))
        // Check-all adds the two 10_1_0_0 pieces: 89 + 2 × 199 = 487.
        cart.findViewById<View>(R.id.CheckAll).performClick()
        assertEquals("合计 ￥487.00", cart.text(R.id.ShoppingCartMoney))
        // Adding one to the first item updates the total at once to 2 × 89 + 398 = 576. The
        // server's count catches up afterwards, hence the wait below.
        item1.findViewById<View>(R.id.ItemShoppCartAdd).performClick()
        assertEquals("合计 ￥576.00", cart.text(R.id.ShoppingCartMoney))
        waitUntil { server.cartOf("13900000014").first { it.skuId == "6_0_0_1" }.count == 2 }

        // Settlement starts ShoppBuyActivity with type 0 and the ticked items as JSON in
        // shopping_cart_data.
        cart.findViewById<View>(R.id.ShoppingCartSettlement).performClick()
        val settle = started(main)!!
        assertEquals(ShoppBuyActivity::class.java.name, settle.component!!.className)
        assertEquals(0, settle.getIntExtra("type", -1))
        val chosen: List<ShoppCart> = Gson().fromJson(settle.getStringExtra("shopping_cart_data"), object : TypeToken<List<ShoppCart>>() {}.type)
        // Counts travel as strings, and the first item already carries the 2 set by the add click.
        assertEquals(listOf("6_0_0_1" to "2", "10_1_0_0" to "2"), chosen.flatMap { it.mList }.map { it.skuId to it.count })

        // Idles two seconds of main-looper time, so a refresh that ended earlier has closed and
        // the reload after the delete can start.
        settle()
        item2.findViewById<View>(R.id.ItemShoppCartDelete).performClick()
        // Deleting the 10_1_0_0 line leaves one cart line on the server and one shop group in the
        // list.
        waitUntil { server.cartOf("13900000014").size == 1 && list.adapter!!.itemCount == 1 }
        waitUntil { cart.text(R.id.ShoppingCartMoney) == "合计 ￥0.00" } // the reloaded cart has nothing ticked
    }

    private fun addAddress(u: User, name: String, region: Int = 440305001) =
        api { PostAddShippingAddress(u.userKey, region, "科技园1号", "13811112222", name) }

    @Test
    fun orderFromCartShowsDefaultAddressAndOpensPayment() {
        val u = loginAs(server, "13900000015")
        // With a single address, that address is the one the confirmation screen shows.
        addAddress(u, "张三")
        api { PostAddProductToCart("12_1_0_0", 3, u.userKey) }
        val (main, cart) = cartTab(1)
        // Check-all followed by settlement takes the same path as in the cart test, with type 0.
        cart.findViewById<View>(R.id.CheckAll).performClick()
        cart.findViewById<View>(R.id.ShoppingCartSettlement).performClick()
        // The intent the cart started is used to build the confirmation screen.
        val buy = Robolectric.buildActivity(ShoppBuyActivity::class.java, started(main)!!).setup().get()
        waitUntil { buy.findViewById<View>(R.id.ShoppBuyAddressOk).visibility == View.VISIBLE }
        assertEquals("张三", buy.window.decorView.text(R.id.ItemMyAddressName))
        // Three 12_1_0_0 pieces at 129 each: 3 × 129 = 387.
        assertEquals("合计 ￥387.00", buy.window.decorView.text(R.id.ShoppingBuyMoney))
        // Submitting with an empty remark is refused with this toast and places no order.
        buy.findViewById<View>(R.id.ShoppingBuySettlement).performClick()
        assertEquals("请输入备注", toast())
        buy.findViewById<EditText>(R.id.ShoppBuyExplanation).setText("周末送")
        buy.findViewById<View>(R.id.ShoppingBuySettlement).performClick()
        // A successful submit finishes the confirmation screen. By then the order exists and its
        // lines have left the cart.
        waitUntil { buy.isFinishing }
        val order = server.ordersOf("13900000015").single()
        assertEquals("周末送", order.remark)
        assertEquals(3, order.items.single().count)
        assertTrue(server.cartOf("13900000015").isEmpty())
        val pay = started(buy)!!
        assertEquals(PayMoneyActivity::class.java.name, pay.component!!.className)
        // The price extra is the order total as a Float, and "order" is the order id as a String.
        assertEquals(387f, pay.getFloatExtra("price", 0f))
        assertEquals(order.id.toString(), pay.getStringExtra("order"))
    }

    /** The extras SpecificationDialog passes for buying 2 × "10_1_0_0" now. */
    private fun buyNow(): Intent {
        // A Shop for two of 10_1_0_0 at 199.0 in 数码专营店, with its arguments in the constructor's
        // own order.
        val item = Shop(null, null, "白色", "颜色", "2", "10", "", null, "小米蓝牙耳机 Air 2", "199.0", null, null, null, null, "2", null,
            "数码专营店", "", "规格", "10_1_0_0", 0, null, null, "", "版本", true)
        // Wrapped as a one-shop ShoppCart list in the same JSON form the cart sends, but with type
        // 1 instead of the cart's 0.
        return Intent(RuntimeEnvironment.getApplication(), ShoppBuyActivity::class.java)
            .putExtra("shopping_cart_data", Gson().toJson(listOf(ShoppCart(listOf(item), "数码专营店")))).putExtra("type", 1)
    }

    @Test
    fun confirmationWithoutAddressRefusesThenAddsOne() {
        val u = loginAs(server, "13900000215")
        val buy = Robolectric.buildActivity(ShoppBuyActivity::class.java, buyNow()).setup().get()
        // With no address on the server, the add-address button is shown instead of an address.
        assertTrue(buy.findViewById<View>(R.id.ShoppBuyAddAddress).isShown)
        buy.findViewById<EditText>(R.id.ShoppBuyExplanation).setText("尽快")
        // With a remark but no address, the submit is refused with "请选择收货地址" and the server holds
        // no order.
        buy.findViewById<View>(R.id.ShoppingBuySettlement).performClick()
        waitUntil { toast() == "请选择收货地址" }
        assertTrue(server.ordersOf(u.phone).isEmpty())

        buy.findViewById<View>(R.id.ShoppBuyAddAddress).performClick()
        // The add button starts the address form for a result, marked as coming from
        // ShoppBuyActivity and as a new address.
        val add = shadowOf(buy).nextStartedActivityForResult
        assertEquals("ShoppBuyActivity" to true, add.intent.getStringExtra("from") to add.intent.getBooleanExtra("isAdd", false))
        val form = Robolectric.buildActivity(AddAndEditAddressActivity::class.java, add.intent).setup().get()
        // The region picker is opened only once the form's view model holds its data.
        waitUntil { form.viewModel.data != null }
        form.findViewById<View>(R.id.AddressUserArea).performClick()
        // The picker is a DialogFragment added through a transaction, so the looper is idled
        // before it is looked up by its "specification" tag.
        ShadowLooper.idleMainLooper()
        (form.supportFragmentManager.findFragmentByTag("specification") as DialogFragment).requireView().findViewById<View>(R.id.btnSubmit).performClick()
        // The picker is submitted untouched, which keeps its first selection: region 440305001, as
        // the last check shows.
        form.findViewById<EditText>(R.id.AddressUserName).setText("赵六")
        form.findViewById<EditText>(R.id.AddressUserPhone).setText("13822223333")
        form.findViewById<EditText>(R.id.AddressUserAddress).setText("海岸城")
        form.findViewById<View>(R.id.AddressUserSave).performClick()
        waitUntil { form.isFinishing }
        // Robolectric does not pass results between activities on its own, so the form's result
        // code and intent are handed to the confirmation screen by hand.
        shadowOf(buy).receiveResult(add.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        waitUntil { buy.findViewById<View>(R.id.ShoppBuyAddressOk).isShown }
        assertEquals("赵六", buy.window.decorView.text(R.id.ItemMyAddressName))
        assertEquals(440305001, server.addressesOf(u.phone).single().regionId)
    }

    @Test
    fun buyNowWithChosenAddress() {
        val u = loginAs(server, "13900000115")
        addAddress(u, "张三")
        // The second address sits in region 110105002, so the picked address can be told apart on
        // the server.
        addAddress(u, "李四", 110105002)
        val buy = Robolectric.buildActivity(ShoppBuyActivity::class.java, buyNow()).setup().get()
        waitUntil { buy.findViewById<View>(R.id.ShoppBuyAddressOk).visibility == View.VISIBLE }
        // Clicking the shown address opens MyAddressActivity for a result so another address can
        // be picked.
        buy.findViewById<View>(R.id.ShoppBuyAddressOk).performClick()
        val pick = shadowOf(buy).nextStartedActivityForResult
        val list = Robolectric.buildActivity(MyAddressActivity::class.java, pick.intent).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.MyAddressRecycler)
        waitUntil { rows.adapter!!.itemCount == 2 }
        // Clicking a row finishes the list at once, with no wait, and puts the picked address in
        // its result intent.
        rows.row(1).performClick()
        assertTrue(list.isFinishing)
        // The result is delivered by hand as RESULT_OK.
        shadowOf(buy).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(list).resultIntent)
        assertEquals("李四", buy.window.decorView.text(R.id.ItemMyAddressName))
        buy.findViewById<EditText>(R.id.ShoppBuyExplanation).setText("放门口")
        buy.findViewById<View>(R.id.ShoppingBuySettlement).performClick()
        waitUntil { buy.isFinishing }
        val order = server.ordersOf("13900000115").single()
        // The order ships to the picked address and holds the one SKU that buyNow passed.
        assertEquals("李四" to "10_1_0_0", order.shipTo to order.items.single().sku.id)
        // 2 × 199 = 398.
        assertEquals(398f, started(buy)!!.getFloatExtra("price", 0f))
    }

    @Test
    fun cartRulesForChecksCountsAndTotal() {
        val u = loginAs(server, "13900000114")
        // The cart is filled with exactly the stock of 3_1_2_0, so one more piece must be refused.
        val stock = server.catalog.skus.getValue("3_1_2_0").stock
        api { PostAddProductToCart("3_1_1_0", 1, u.userKey) }
        api { PostAddProductToCart("3_1_2_0", stock, u.userKey) }
        // Both lines belong to one shop, so the tab shows a single group.
        val (main, cart) = cartTab(1)
        // Nothing is ticked at first, so the total is 0.00 and settlement is refused without
        // starting any activity.
        assertEquals("合计 ￥0.00", cart.text(R.id.ShoppingCartMoney))
        cart.findViewById<View>(R.id.ShoppingCartSettlement).performClick()
        assertEquals("请选择商品", toast())
        assertNull(started(main))

        val list = cart.findViewById<RecyclerView>(R.id.ShoppCartList)
        val items = list.row(0).findViewById<RecyclerView>(R.id.ItemShoppBuyRecycler)
        // Ticking one of the two items gives 980 (one 3_1_1_0) and leaves the shop box unticked.
        items.row(0).findViewById<View>(R.id.ItemShoppCartCheck).performClick()
        assertEquals("合计 ￥980.00", cart.text(R.id.ShoppingCartMoney))
        assertFalse(list.row(0).findViewById<View>(R.id.ItemShoppCartCheck).isSelected)
        items.row(1).findViewById<View>(R.id.ItemShoppCartCheck).performClick()
        // With both items ticked, the total is 980 + 1078 × stock, formatted to two decimals. The
        // shop box and check-all become ticked, since every item of the only shop is ticked.
        assertEquals("合计 ￥" + DecimalFormat("#.00").format(980 + 1078.0 * stock), cart.text(R.id.ShoppingCartMoney))
        assertTrue(list.row(0).findViewById<View>(R.id.ItemShoppCartCheck).isSelected)
        assertTrue(cart.findViewById<View>(R.id.CheckAll).isSelected)

        // Lowering a count below one is refused with a toast, and the shown count stays at 1.
        items.row(0).findViewById<View>(R.id.ItemShoppCartRemove).performClick()
        assertEquals("数量不能小于1", toast())
        assertEquals("1", items.row(0).text(R.id.ItemShoppCartNumber))
        // One piece beyond the stock is refused with "库存不足", and the server count stays at the
        // stock.
        items.row(1).findViewById<View>(R.id.ItemShoppCartAdd).performClick()
        waitUntil { toast() == "库存不足" }
        assertEquals(stock, server.cartOf("13900000114").first { it.skuId == "3_1_2_0" }.count)
        // Unticking the shop box unticks its items, bringing the total back to 0.00 and clearing
        // check-all.
        list.row(0).findViewById<View>(R.id.ItemShoppCartCheck).performClick()
        assertEquals("合计 ￥0.00", cart.text(R.id.ShoppingCartMoney))
        assertFalse(cart.findViewById<View>(R.id.CheckAll).isSelected)
    }

    @Test
    fun cartTabWithoutLoginAsksForLoginAndShowsEmptyView() {
        // setUp cleared the stored user key, so opening tab index 3 through a new intent starts
        // LogInActivity with login_index 1.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.newIntent(Intent(main.get(), MainActivity::class.java).putExtra("index", 3))
        val login = started(main.get())!!
        assertEquals(LogInActivity::class.java.name, login.component!!.className)
        assertEquals(1, login.getIntExtra("login_index", 0))
        // A key that the server no longer knows opens the tab, and the cart request is refused.
        SPUtils.getInstance().put("userkey", "stale")
        main.newIntent(Intent(main.get(), MainActivity::class.java).putExtra("index", 3))
        // With a key stored, the tab opens, and its refused cart request shows "请先登录".
        waitUntil { toast() == "请先登录" }
        val cart = main.get().supportFragmentManager.fragments.first { it is ShoppingCartFragment }.requireView()
        // With no cart data, the list shows the adapter's empty view as its only row, and the
        // texts are read from it.
        val empty = cart.findViewById<RecyclerView>(R.id.ShoppCartList).row(0)
        assertEquals("您的购物车内还没任何商品", empty.text(R.id.GoToLogInLegend))
        assertEquals("去逛逛", empty.text(R.id.GoToLogIn))
    }

    @Test
    fun paymentListsTypesAndPaysThroughAlipayStandInOrWechat() {
        val u = loginAs(server, "13900000016")
        // Two of the default 16_0_0_0. The 258 price extra below is passed directly and matches 2
        // × 129.
        val id = placeOrder(server, u, count = 2)
        val intent = Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity::class.java).putExtra("price", 258f).putExtra("order", "$id")
        val pay = Robolectric.buildActivity(PayMoneyActivity::class.java, intent).setup().get()
        val types = pay.findViewById<RecyclerView>(R.id.PayMoneyRecycler)
        waitUntil { types.data().size == 2 }
        assertEquals("$id", pay.window.decorView.text(R.id.PayMoneyOrderNumber))
        // The price is shown through Float's toString, so 258f reads "258.0".
        assertEquals("258.0", pay.window.decorView.text(R.id.PayMoneyOrderPrice))
        assertEquals(listOf("支付宝支付", "微信支付"), (0..1).map { types.row(it).text(R.id.ItemPayMoneyName) })

        // Without the PaidPayTask shadow, the Alipay path ends in the "支付未完成" toast. No activity
        // starts, and the order keeps status 1 even though its pay method is already recorded.
        types.row(0).performClick()
        pay.findViewById<View>(R.id.PayMoneySubmit).performClick()
        waitUntil { toast() == "支付未完成" }
        assertNull(started(pay))
        assertEquals("支付宝支付" to 1, server.order(id)!!.let { it.payMethod to it.status })

        // The WeChat path records its method on the server and starts nothing here. The status
        // stays 1.
        types.row(1).performClick()
        pay.findViewById<View>(R.id.PayMoneySubmit).performClick()
        waitUntil { server.order(id)!!.payMethod == "微信支付" }
        // Idled so anything posted after the server answered has run before the check that no
        // activity started.
        ShadowLooper.idleMainLooper()
        assertNull(started(pay))
        assertEquals(1, server.order(id)!!.status)

        // WeChat's general error (-1) is told, and the result screen closes.
        val failed = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        // An errCode of -1 is delivered straight to onResp, with no payment made.
        failed.onResp(PayResp().apply { errCode = -1 })
        assertEquals(failed.getString(com.example.DuoChuang.R.string.errcode_unknown), toast())
        assertTrue(failed.isFinishing)
    }
}

/**
 * Alipay paying, through the shadow above. The shadow needs a sandbox of its own, where this class starts its own server
 * for the time of its test (TestServer belongs to the shared sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PaidPayTask::class])
class CommerceJobsPaidAlipayTest {
    /**
     * Created with each test instance, which JUnit builds before setUp, and stopped in tearDown.
     */
    private val server = ShopServer().start()
    /**
     * Captured before setUp overwrites it, so tearDown can restore the earlier value, or clear the
     * property if it was unset.
     */
    private val shared: String? = System.getProperty("shop.baseUrl")

    @Before
    fun setUp() {
        // Set before the test builds any activity, and replaced again in tearDown.
        System.setProperty("shop.baseUrl", server.baseUrl)
    }

    @After
    fun tearDown() {
        if (shared == null) System.clearProperty("shop.baseUrl") else System.setProperty("shop.baseUrl", shared)
        server.stop()
    }

    @Test
    fun paidAlipayOpensResultScreenWhichAlsoOpensAlone() {
        val u = loginAs(server, "13900000116")
        // One of 16_0_0_0, which matches the 129 passed as the price.
        val id = placeOrder(server, u)
        val intent = Intent(RuntimeEnvironment.getApplication(), PayMoneyActivity::class.java).putExtra("price", 129f).putExtra("order", "$id")
        val pay = Robolectric.buildActivity(PayMoneyActivity::class.java, intent).setup().get()
        val types = pay.findViewById<RecyclerView>(R.id.PayMoneyRecycler)
        waitUntil { types.data().size == 2 }
        types.row(0).performClick()
        // The shadow answers "9000", and the screen then starts WXPayEntryActivity with PAYTYPE 1
        // and PAYSTATS 0.
        pay.findViewById<View>(R.id.PayMoneySubmit).performClick()
        lateinit var result: Intent
        // peekNextStartedActivity leaves the intent queued, and the wait ends as soon as any
        // activity has been started.
        waitUntil { shadowOf(pay).peekNextStartedActivity()?.also { result = it } != null }
        assertEquals(WXPayEntryActivity::class.java.name, result.component!!.className)
        assertEquals(1 to 0, result.getIntExtra("PAYTYPE", -1) to result.getIntExtra("PAYSTATS", -1))
        // The result screen built from that intent shows the success image, the prompt and the
        // success toast.
        val paid = Robolectric.buildActivity(WXPayEntryActivity::class.java, result).setup().get()
        assertEquals(View.VISIBLE, paid.findViewById<View>(R.id.paymentResultIv).visibility)
        assertEquals("您已成功购买平台商品\n感谢您的支持!", paid.window.decorView.text(R.id.paymentResultPrompt))
        assertEquals(paid.getString(com.example.DuoChuang.R.string.errcode_success), toast())
        // The order button starts an activity carrying Index 4.
        paid.findViewById<View>(R.id.paymentResultOrder).performClick()
        assertEquals(4, started(paid)!!.getIntExtra("Index", -1))

        // Built with no extras, the screen hides the result image and stays open, unlike the
        // errCode -1 case above.
        val alone = Robolectric.buildActivity(WXPayEntryActivity::class.java).setup().get()
        assertEquals(View.GONE, alone.findViewById<View>(R.id.paymentResultIv).visibility)
        assertFalse(alone.isFinishing)
    }
}
