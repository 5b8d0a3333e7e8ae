/*
 * Robolectric tests that drive the shop app's screens against a local ShopServer and check what
 * they show and which intents their clicks start. Each test gets a fresh server and cleared
 * SPUtils storage from setUp, and then usually logs in through loginAs with its own phone number.
 * Each test builds its activities with Robolectric, finds views by id, and runs the main looper
 * through settle or waits on a condition with until before it asserts. The next helper takes the
 * started intents off the shadow queue in the order the clicks made them, so every click that
 * starts an activity needs a matching next call before the following one.
 */
package com.example.basekt

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.db.HistoryDao
import com.example.basekt.CommerceKit.text
import com.example.basekt.CommerceKit.toast
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.classification.adapter.CommodityListAdapter
import com.example.basekt.ui.classification.activity.FindGoodActivity
import com.example.basekt.ui.classification.activity.ProductDetailsActivity
import com.example.basekt.ui.dialog.SpecificationDialog
import com.example.basekt.ui.home.activity.SearchActivity
import com.example.basekt.ui.home.adapter.HomeSellWellAdapter
import com.example.basekt.ui.home.adapter.HomeTopAdapter
import com.example.basekt.Bean.LModule
import com.google.gson.Gson
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.shoppingCart.activity.ShoppBuyActivity
import com.example.basekt.ui.signIn.LogInActivity
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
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
import shopstub.ShopServer
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Robolectric runs each test in its own sandboxed application, so the shadows, permissions and
 * system services set in one test do not reach another.
 */
@RunWith(RobolectricTestRunner::class)
class CatalogJobsTest {
    /** Geocoder that places every location in Shenzhen. */
    @Implements(Geocoder::class)
    class CityGeocoder {
        /**
         * Ignores the coordinates and the result limit and returns one Address whose locality is
         * the city name, so the home screen's city label is fixed whatever location the test sets.
         */
        @Implementation
        fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> = listOf(Address(Locale.CHINA).apply { locality = "深圳市" })
    }

    /**
     * Reassigned in every setUp, so each test talks to its own server instance; tests read
     * baseUrl, port and cartOf from it.
     */
    private lateinit var server: ShopServer
    /**
     * A getter, so every use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The !! makes setUp fail at once with a NullPointerException if TestServer.start returns
        // null.
        server = TestServer.start()!!
        // Clears the default SPUtils store, so nothing one test stored, such as a login, is still
        // there for the next.
        SPUtils.getInstance().clear()
        // Grants both location permissions through the shadow application, so code that checks
        // them at runtime finds them granted.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * Idles the main looper five times for 20 ms each, 100 ms of simulated time, so work posted by
     * earlier posted work also gets to run.
     */
    private fun settle() = repeat(5) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS) }

    /**
     * Settles first so the adapter's latest data is laid out; the !! throws if position i has no
     * bound view holder, for example a row outside the laid-out area.
     */
    private fun RecyclerView.row(i: Int): View {
        settle()
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.texts(id: Int): List<String?> {
        settle()
        // Has an entry for every adapter position, with null where a position has no bound view
        // holder, so a list comparison also checks the item count.
        return (0 until adapter!!.itemCount).map { findViewHolderForAdapterPosition(it)?.itemView?.text(id) }
    }
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.rv(id: Int) = findViewById<RecyclerView>(id)

    /** The next started intent, checked against [cls] (null: an implicit intent). */
    private fun Activity.next(cls: Class<*>?): Intent {
        // Settles first so an activity start that a click posts instead of making directly is in
        // the queue before it is read.
        settle()
        // nextStartedActivity takes the oldest started intent off the shadow's queue, so
        // successive calls see the starts in click order.
        val i = shadowOf(this).nextStartedActivity
        // For an implicit intent the component is null, so passing null for cls compares null with
        // null and passes.
        assertEquals(cls?.name, i.component?.className)
        return i
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views are attached before the test touches them.
     */
    private inline fun <reified T : Activity> open(i: Intent): T = Robolectric.buildActivity(T::class.java, i).setup().get()

    /**
     * Builds a new MainActivity and picks a bottom-navigation tab by its menu id, such as R.id.one
     * for home or R.id.three for brands.
     */
    private fun main(tab: Int): MainActivity {
        val m = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        m.findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = tab
        settle()
        return m
    }

    /**
     * Waits for both the product JSON and the SKU JSON on the view model, because the
     * specification dialog and the price fields need both.
     */
    private fun details(id: Int): ProductDetailsActivity =
        open<ProductDetailsActivity>(Intent(app, ProductDetailsActivity::class.java).putExtra("commodity_id", id)).also { d ->
            until { d.viewModel.json != null && d.viewModel.skujson != null }
        }

    /**
     * The tapped button shows the dialog under the tag "specification"; the cast fails if no such
     * fragment is there, and requireView throws if it has no view yet.
     */
    private fun ProductDetailsActivity.spec(button: Int): View {
        findViewById<View>(button).performClick()
        settle()
        return (supportFragmentManager.findFragmentByTag("specification") as SpecificationDialog).requireView()
    }

    /**
     * Taps the i-th child of a Flexbox group inside the dialog view; in the specification dialog
     * each child is one option of that attribute.
     */
    private fun View.chip(flex: Int, i: Int) = findViewById<FlexboxLayout>(flex).getChildAt(i).performClick()

    @Test
    @Config(shadows = [CityGeocoder::class])
    fun homeShowsModulesHotSaleCityAndOpensModuleLinks() {
        // The GPS provider is enabled and given a last-known fix, so location code on the home
        // screen has a position to pass to the shadowed Geocoder.
        val lm = app.getSystemService(LocationManager::class.java)
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.54; longitude = 113.93 })
        loginAs(server, "13777100001")
        val main = main(R.id.one)
        val top = main.rv(R.id.RecyclerTop)
        val hot = main.rv(R.id.sellWellRecyclerHome)
        // Three top modules (banner, icon grid, ads) and ten hot-sale items must be loaded, and
        // the city label filled, before any row is read.
        until { top.adapter!!.itemCount == 3 && hot.adapter!!.itemCount == 10 && main.text(R.id.Address) == "深圳市" }
        assertEquals("李宁纯棉短袖T恤", hot.row(0).text(R.id.ItemHomeSellWellText))
        assertEquals("￥79.00", hot.row(0).text(R.id.ItemHomeSellWellMoney))
        assertEquals(3, top.row(0).findViewById<Banner<*, *>>(R.id.BannerHome).realCount)
        val icons = top.row(1).findViewById<RecyclerView>(R.id.TypeRecyclerHome)
        // Eight icons; the last two, all categories and the hotline, are checked by clicks further
        // down.
        assertEquals(listOf("电钻", "电锤", "扳手", "手机", "耳机", "笔记本", "全部分类", "客服热线"), icons.texts(R.id.ItemHomeTypeText))

        hot.row(0).performClick()
        // Hot-sale row 0 is product 13, the same product the search for 李宁 returns in the search
        // test.
        assertEquals(13, main.next(ProductDetailsActivity::class.java).getIntExtra("commodity_id", 0))
        icons.row(0).performClick()
        val list = main.next(CommodityListActivity::class.java)
        assertEquals(111, list.getIntExtra("c_id", 0))
        assertEquals("电钻", list.getStringExtra("commodity_name"))
        icons.row(7).performClick()
        // The hotline icon starts an implicit intent, so next(null) is used and only its tel: data
        // URI is checked.
        assertEquals("tel:400-800-8888", main.next(null).data.toString())
        val ads = top.row(2).findViewById<RecyclerView>(R.id.TypeRecyclerHome)
        top.row(2).findViewById<View>(R.id.AdTopHome).performClick()
        // The ad header of the third module opens product 3; its fourth grid item opens a
        // WebActivity with a page on the test server's base URL.
        assertEquals(3, main.next(ProductDetailsActivity::class.java).getIntExtra("commodity_id", 0))
        ads.row(3).performClick()
        assertEquals(server.baseUrl + "about.html", main.next(WebActivity::class.java).getStringExtra("url"))
        icons.row(6).performClick()
        // The all-categories icon starts no activity; it moves the main ViewPager to page 1, the
        // categories page.
        assertEquals(1, main.findViewById<ViewPager2>(R.id.ViewPager).currentItem)

        // pull-to-refresh loads the hot-sale list again
        (hot.adapter as HomeSellWellAdapter).setList(null)
        // The list was emptied just before this, so getting back to ten items can only come from
        // the refresh reloading it.
        main.findViewById<SmartRefreshLayout>(R.id.rmlHome).autoRefresh()
        until { hot.adapter!!.itemCount == 10 }

        // A large-ad module with no pictures is drawn like one without a dataset.
        (top.adapter as HomeTopAdapter).addData(Gson().fromJson("""{"type":21,"content":{"dataset":[]}}""", LModule::class.java))
        // The row for the added module must still be laid out and attached to the window.
        assertTrue(top.row(3).isAttachedToWindow)
    }

    @Test
    fun searchShowsResultsHotTagsAndKeepsTenHistoryEntries() {
        val s = open<SearchActivity>(Intent(app, SearchActivity::class.java))
        val dao = HistoryDao.getInstance(app)!!
        val history = s.findViewById<FlexboxLayout>(R.id.SearchFlexBoxHistory)
        val results = s.rv(R.id.SearchRecyclerResult)
        // Clears history first, so entries stored earlier in this test's database do not change
        // the counts checked below.
        s.findViewById<View>(R.id.TvSearchHistory).performClick()
        until { dao.historyData!!.isEmpty() && history.childCount == 0 }
        val hot = s.findViewById<FlexboxLayout>(R.id.SearchFlexBoxHot)
        // Ten hot tags are shown while the search box is empty.
        assertEquals(10, hot.childCount)

        val edit = s.findViewById<EditText>(R.id.SearchHome)
        // Typing alone starts the search; no submit action is sent, and three products match.
        edit.setText("李宁")
        until { results.adapter!!.itemCount == 3 }
        // The hot-tag section is hidden while results are shown.
        assertEquals(View.GONE, s.findViewById<View>(R.id.LinearSearchHot).visibility)
        assertEquals("李宁纯棉短袖T恤", results.row(0).text(R.id.ItemCommodityListTlt))
        assertEquals("商家：运动服饰专营店", results.row(0).text(R.id.ItemCommodityListOrderNumber))
        results.row(0).performClick()
        assertEquals(13, s.next(ProductDetailsActivity::class.java).getIntExtra("commodity_id", 0))

        for (i in 1..11) {
            edit.setText("k$i")
            // The size is i + 1 because 李宁 was stored first: after k1 there are 2 entries, and
            // after k11 there are 12.
            until { dao.historyData!!.size == i + 1 }
        }
        edit.setText("")
        settle()
        assertEquals(View.VISIBLE, s.findViewById<View>(R.id.LinearSearchHistory).visibility)
        // The database holds 12 entries but the history group shows only ten, newest first, so k11
        // is child 0.
        assertEquals(10, history.childCount)
        assertEquals("k11", (history.getChildAt(0) as TextView).text)

        hot.getChildAt(0).performClick()
        // Tapping a hot tag writes its text into the search box, which starts a search that finds
        // nothing.
        assertEquals("太阳能", edit.text.toString())
        until { results.adapter!!.itemCount == 0 }

        s.findViewById<View>(R.id.TvSearchHistory).performClick()
        settle()
        // The second clear must empty both the view and the database.
        assertEquals(0, history.childCount)
        assertTrue(dao.historyData!!.isEmpty())
    }

    @Test
    fun searchPagesAppendAndNewTextStartsAgain() {
        val s = open<SearchActivity>(Intent(app, SearchActivity::class.java))
        val results = s.rv(R.id.SearchRecyclerResult)
        val rml = s.findViewById<SmartRefreshLayout>(R.id.rmlSearch)
        val edit = s.findViewById<EditText>(R.id.SearchHome)
        edit.setText(" ") // blank keywords match the whole catalogue: 16 products
        // The first page holds ten of the 16 products.
        until { results.adapter!!.itemCount == 10 }
        val port = server.port
        server.stop() // a load-more that fails gives its page back
        rml.autoLoadMore()
        // Waits for the failed load-more to finish, so the next attempt starts from an idle
        // layout.
        until { rml.state == RefreshState.None }
        // Restarted on the same port, so the base URL the app already uses still reaches it.
        server.start(port)
        rml.autoLoadMore()
        // The retry brings the second page: 10 + 6 = 16 items.
        until { results.adapter!!.itemCount == 16 }
        until { rml.state == RefreshState.None }
        rml.autoLoadMore()
        // A third load-more moves the page counter to 3 but adds nothing, because the catalogue
        // holds only 16.
        until { rml.state == RefreshState.None && s.viewModel.page == 3 }
        assertEquals(16, results.adapter!!.itemCount)
        edit.setText("华为")
        // New text replaces the list instead of adding to it: two products match 华为.
        until { results.adapter!!.itemCount == 2 }
    }

    @Test
    fun categoriesShowTabsSubcategoriesAndOpenProductList() {
        loginAs(server, "13777100009")
        val main = main(R.id.two)
        val tabs = main.findViewById<TabLayout>(R.id.tabLayout)
        // Three top-level tabs; tab 1 is 数码家电.
        until { tabs.tabCount == 3 }
        assertEquals("数码家电", tabs.getTabAt(1)!!.text)
        val left = main.rv(R.id.RecyclerMainClassification)
        val right = main.rv(R.id.RecyclerSecondaryClassification)
        assertEquals(listOf("电动工具", "手动工具"), left.texts(R.id.ItemClassificationMainTv))
        // With nothing selected, the right list shows the children of the first left item.
        assertEquals(listOf("电钻", "电锤", "角磨机"), right.texts(R.id.ItemClassificationChildTv))
        left.row(1).performClick()
        // Tapping left row 1 switches the right list to that group's children.
        assertEquals(listOf("扳手", "螺丝刀"), right.texts(R.id.ItemClassificationChildTv))
        tabs.getTabAt(1)!!.select()
        // Choosing another tab reloads the left list with that tab's groups.
        assertEquals(listOf("手机通讯", "电脑办公"), left.texts(R.id.ItemClassificationMainTv))
        right.row(1).performClick()
        val i = main.next(CommodityListActivity::class.java)
        // Right row 1 under 手机通讯 is 耳机 with category id 212; its list activity shows that name as
        // title and holds two products.
        assertEquals(212, i.getIntExtra("c_id", 0))
        val list = open<CommodityListActivity>(i)
        assertEquals("耳机", list.text(R.id.CommodityListTlt))
        until { list.rv(R.id.CommodityListRecycler).adapter!!.itemCount == 2 }
    }

    @Test
    fun productListSortsPagesMoreMenuAndFindGood() {
        loginAs(server, "13777100010")
        val list = open<CommodityListActivity>(Intent(app, CommodityListActivity::class.java)
            .putExtra("commodity_name", "手机通讯").putExtra("c_id", 21).putExtra("b_id", -1))
        val rv = list.rv(R.id.CommodityListRecycler)
        // Before any sort is chosen the list is ordered by the 综合 criterion, ids 7 to 10.
        until { (rv.adapter as CommodityListAdapter).data.map { it.getIntValue("ProductId") } == listOf(7, 8, 9, 10) } // 综合 first
        val rml = list.findViewById<SmartRefreshLayout>(R.id.rmlCommodityList)
        // Waits for the refresh layout to be idle before each click, then waits until the adapter
        // holds exactly the given ids in that order.
        fun order(tab: Int, vararg ids: Int) {
            until { rml.state == RefreshState.None }
            list.findViewById<View>(tab).performClick()
            until { (rv.adapter as CommodityListAdapter).data.map { it.getIntValue("ProductId") } == ids.toList() }
        }
        order(R.id.CommodityListAll, 7, 8, 9, 10)
        order(R.id.CommodityListChoice, 8, 7, 10, 9) // by sales
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.CommodityListChoiceView).visibility)
        order(R.id.CommodityListPrice, 7, 8, 9, 10) // price high to low
        // After the first price tap the up arrow is visible and the down arrow invisible; a second
        // tap reverses the order.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.CommodityListUp).visibility)
        assertEquals(View.INVISIBLE, list.findViewById<View>(R.id.CommodityListDown).visibility)
        order(R.id.CommodityListPrice, 10, 9, 8, 7) // low to high
        // The list row shows the price as a bare number without the ￥ sign: 199.0 for product 10.
        assertEquals("199.0", rv.row(0).text(R.id.ItemCommodityListMoney))
        order(R.id.CommodityListSelect, 10, 9, 8, 7) // newest first
        until { rml.state == RefreshState.None }
        rml.autoLoadMore()
        // Load-more moves the page to 2 but the count stays 4, so the second page is empty.
        until { rml.state == RefreshState.None && list.viewModel.page == 2 }
        assertEquals(4, rv.adapter!!.itemCount)
        rv.row(0).performClick()
        // Under newest-first, row 0 is product 10.
        assertEquals(10, list.next(ProductDetailsActivity::class.java).getIntExtra("commodity_id", 0))

        list.findViewById<View>(R.id.CommodityListSearch).performClick()
        val find = open<FindGoodActivity>(list.next(FindGoodActivity::class.java))
        val chips = find.findViewById<FlexboxLayout>(R.id.TypeOfConsultationFlex)
        // Six consultation chips; tapping two and submitting gives the toast 提交--2, which carries
        // the count of chosen chips.
        assertEquals(6, chips.childCount)
        chips.getChildAt(0).performClick()
        chips.getChildAt(2).performClick()
        find.findViewById<View>(R.id.SubmitNow).performClick()
        settle()
        assertEquals("提交--2", toast())

        list.findViewById<View>(R.id.CommodityListMore).performClick()
        // The More button shows a popup window; its classification entry starts MainActivity with
        // index 1 and finishes the list activity.
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.PopupClassification).performClick()
        assertEquals(1, list.next(MainActivity::class.java).getIntExtra("index", -1))
        assertTrue(list.isFinishing)
    }

    @Test
    fun brandsSplitIntoListsAndOpenProductList() {
        loginAs(server, "13777100011")
        val main = main(R.id.three)
        val intl = main.rv(R.id.BrandListInternational)
        val popular = main.rv(R.id.BrandListPopular)
        // Brands are split into two lists: three international and four popular.
        until { intl.adapter!!.itemCount == 3 && popular.adapter!!.itemCount == 4 }
        assertEquals(listOf("东成", "博世", "华为"), intl.texts(R.id.ItemBrandListText))
        popular.row(0).performClick()
        val i = main.next(CommodityListActivity::class.java)
        // Popular row 0 is brand 4; the list it opens is titled 小米 and holds three products.
        assertEquals(4, i.getIntExtra("b_id", 0))
        val list = open<CommodityListActivity>(i)
        assertEquals("小米", list.text(R.id.CommodityListTlt))
        until { list.rv(R.id.CommodityListRecycler).adapter!!.itemCount == 3 }
    }

    @Test
    fun loginGateOnProductAndListClicks() {
        // No loginAs call and SPUtils cleared in setUp, so the user is logged out and every gated
        // click should start LogInActivity instead.
        val main = main(R.id.one)
        val top = main.rv(R.id.RecyclerTop)
        val hot = main.rv(R.id.sellWellRecyclerHome)
        until { top.adapter!!.itemCount == 3 && hot.adapter!!.itemCount == 10 }
        hot.row(1).performClick()
        var i = main.next(LogInActivity::class.java)
        // A product click passes login_index 3 with the product id, here product 8.
        assertEquals(3 to 8, i.getIntExtra("login_index", 0) to i.getIntExtra("commodity_id", 0))
        top.row(1).findViewById<RecyclerView>(R.id.TypeRecyclerHome).row(1).performClick()
        i = main.next(LogInActivity::class.java)
        // Category clicks pass login_index 4 with the category id: 112 from the home icon, 113
        // from the categories page.
        assertEquals(4 to 112, i.getIntExtra("login_index", 0) to i.getIntExtra("c_id", 0))

        main.findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = R.id.two
        val child = main.rv(R.id.RecyclerSecondaryClassification)
        until { child.adapter!!.itemCount == 3 }
        child.row(2).performClick()
        i = main.next(LogInActivity::class.java)
        assertEquals(4 to 113, i.getIntExtra("login_index", 0) to i.getIntExtra("c_id", 0))

        main.findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = R.id.three
        val brands = main.rv(R.id.BrandListInternational)
        until { brands.adapter!!.itemCount == 3 }
        brands.row(1).performClick()
        i = main.next(LogInActivity::class.java)
        // Brand clicks also use login_index 4, with b_id and the brand name as extras.
        assertEquals(4 to 2, i.getIntExtra("login_index", 0) to i.getIntExtra("b_id", 0))
        assertEquals("博世", i.getStringExtra("commodity_name"))
    }

    @Test
    fun productDetailsShowProductBrandPropertiesAndButtons() {
        loginAs(server, "13777100012")
        val d = details(1)
        assertEquals("东成充电式电钻 DCJZ10-10", d.text(R.id.ProductDetailTlt))
        assertEquals("12V锂电 双速调节", d.text(R.id.ProductDetailSubtitle))
        // The banner label reads position over count, 1/3, matching the adapter's three pictures.
        assertEquals("1/3", d.text(R.id.BannerPosition))
        assertEquals(3, d.viewModel.bannerAdapter.realCount)
        assertEquals("广东 深圳", d.text(R.id.ProductDetailPropertyContent))
        // Before any choice, the spec line shows the first SKU's options: 红色/单电池/标准版.
        assertEquals("红色/单电池/标准版", d.text(R.id.ProductDetailNormContent))
        assertEquals("￥299.0", d.text(R.id.ProductDetailMoney))
        assertEquals("原价：￥359.0", d.text(R.id.ProductDetailOriginalPrice))
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ProductDetailShoppAll).visibility)
        assertEquals("东成", d.text(R.id.ProductDetailShoppName))
        assertEquals("专业电动工具品牌", d.text(R.id.ProductDetailShoppPresent))
        val props = d.rv(R.id.propertyRecycler)
        assertEquals(listOf("品牌", "计量单位"), props.texts(R.id.Tlt))
        assertEquals(listOf("东成", "台"), props.texts(R.id.Content))
        // The description HTML is checked through the last loadDataWithBaseURL call the shadow
        // recorded.
        val html = shadowOf(d.findViewById<WebView>(R.id.ProductDetailWebView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("<p>东成充电式电钻 DCJZ10-10：12V锂电 双速调节</p>"))

        d.findViewById<View>(R.id.ProductDetailCustomerService).performClick()
        settle()
        // The customer-service dialog lists one number; tapping it starts an implicit dial intent.
        val phones = (d.supportFragmentManager.findFragmentByTag("ConsumerHotlineDialog")!!).requireView()
            .findViewById<RecyclerView>(R.id.PhoneList)
        until { phones.adapter!!.itemCount == 1 }
        phones.row(0).performClick()
        assertEquals("tel:400-800-8888", d.next(null).data.toString())

        d.findViewById<View>(R.id.ProductDetailPhoneGo).performClick()
        // This button starts MainActivity with index 3; the shop button opens a brand list with
        // b_id 1 and c_id -1.
        assertEquals(3, d.next(MainActivity::class.java).getIntExtra("index", -1))
        d.findViewById<View>(R.id.ProductDetailShoppGo).performClick()
        val shop = d.next(CommodityListActivity::class.java)
        assertEquals(1 to -1, shop.getIntExtra("b_id", 0) to shop.getIntExtra("c_id", 0))
        assertEquals("东成", shop.getStringExtra("commodity_name"))
    }

    @Test
    fun specificationBuyNowOpensOrderAndAddToCartFillsServerCart() {
        val phone = "13777100013"
        loginAs(server, phone)
        val d = details(1)
        var v = d.spec(R.id.ProductDetailBuyNow)
        assertEquals("￥299.0", v.text(R.id.SpecificationDialogShopMoney))
        v.findViewById<View>(R.id.SpecificationDialogShopAdd).performClick()
        // Quantity starts at 1, so one tap on add shows 2.
        assertEquals("2", v.text(R.id.SpecificationDialogShopNumber))
        v.findViewById<View>(R.id.SpecificationDialogSubmit).performClick()
        val buy = open<ShoppBuyActivity>(d.next(ShoppBuyActivity::class.java))
        val item = buy.viewModel.mAdapter.data.single().mList.single()
        // The order item keeps skuId, count and price as strings: SKU 1_1_1_1, quantity 2, price
        // 299.0.
        assertEquals(listOf("1_1_1_1", "2", "299.0"), listOf(item.skuId, item.count, item.price))
        // The total is 2 × 299.0 = 598.00, shown with two decimals.
        assertEquals("合计 ￥598.00", buy.text(R.id.ShoppingBuyMoney))

        v = d.spec(R.id.ProductDetailAddShoppingCart)
        // The second colour chip changes the SKU from 1_1_1_1 to 1_2_1_1, which the server cart
        // then holds with count 1.
        v.chip(R.id.SpecificationDialogShopColorFlex, 1)
        v.findViewById<View>(R.id.SpecificationDialogSubmit).performClick()
        until { toast() == "添加成功" } // told once the server has answered
        assertEquals("1_2_1_1" to 1, server.cartOf(phone).single().let { it.skuId to it.count })

        // Recreated with the buy dialog open, the screen comes back with the dialog closed.
        val again = Robolectric.buildActivity(ProductDetailsActivity::class.java, Intent(app, ProductDetailsActivity::class.java).putExtra("commodity_id", 1)).setup()
        until { again.get().viewModel.json != null && again.get().viewModel.skujson != null }
        again.get().spec(R.id.ProductDetailBuyNow)
        again.recreate()
        settle()
        // After recreation no fragment has the tag "specification", so the dialog is not restored.
        assertEquals(null, again.get().supportFragmentManager.findFragmentByTag("specification"))
    }

    @Test
    fun specificationChoiceSetsSkuPriceAndQuantityStaysAtLeastOne() {
        val phone = "13777100014"
        loginAs(server, phone)
        val d = details(1)
        var v = d.spec(R.id.ProductDetailNormContent)
        // The second size chip changes the SKU to 1_1_2_1 and the price from 299.0 to 329.0.
        v.chip(R.id.SpecificationDialogShopSizeFlex, 1) // 1_1_2_1
        assertEquals("￥329.0", v.text(R.id.SpecificationDialogShopMoney))
        v.chip(R.id.SpecificationDialogShopVersionFlex, 1) // 1_1_2_2
        assertEquals("￥389.0", v.text(R.id.SpecificationDialogShopMoney))
        v.findViewById<View>(R.id.SpecificationDialogShopLowe).performClick()
        settle()
        assertEquals("1", v.text(R.id.SpecificationDialogShopNumber))
        // Lowering from 1 keeps the quantity at 1 and shows a toast.
        assertEquals("数量不可小于1", toast())
        v.findViewById<View>(R.id.SpecificationDialogSubmit).performClick()
        // Confirming from the spec line copies the chosen options and price back onto the product
        // page.
        assertEquals("红色/双电池/套装版", d.text(R.id.ProductDetailNormContent))
        assertEquals("￥389.0", d.text(R.id.ProductDetailMoney))

        // the choice carries over; an out-of-stock SKU is refused by the server
        v = d.spec(R.id.ProductDetailAddShoppingCart)
        // Opening the dialog again from the cart button shows the price of the SKU chosen before,
        // 389.0.
        assertEquals("￥389.0", v.text(R.id.SpecificationDialogShopMoney))
        val shoes = details(15)
        v = shoes.spec(R.id.ProductDetailAddShoppingCart)
        v.chip(R.id.SpecificationDialogShopColorFlex, 1)
        v.chip(R.id.SpecificationDialogShopSizeFlex, 3) // 15_2_4_0, stock 0
        v.findViewById<View>(R.id.SpecificationDialogSubmit).performClick()
        until { toast() == "库存不足" }
        // The refused SKU leaves this user's server cart empty.
        assertTrue(server.cartOf(phone).isEmpty())
    }
}
