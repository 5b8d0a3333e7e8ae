/*
 * ViewModel state and popup UI for a product list screen. It holds the paging and sort fields and
 * the list adapter. Sort turns the sort field into arrow visibility and orderkey. ShowPopupMore
 * opens a dropdown menu that jumps to other screens, and ShowPopupSelect opens a filter panel with
 * four expandable lists. GetSearchProducts sends the search request with the current page field
 * and posts the outcome through defUI, so set page before calling it.
 */
package com.example.basekt.ui.classification.viewmodel

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.Bean.PopupSelectBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.classification.adapter.CommodityListAdapter
import com.example.basekt.ui.classification.adapter.PopupSelectAdapter
import com.example.basekt.ui.home.activity.SearchActivity

class CommodityListViewModel : BaseViewModel() {
    var b_id: Long = 0
    var c_id: Long = 0
    var mList: MutableList<String> = ArrayList<String>()
    val mAdapter = CommodityListAdapter(null)
    /**
     * Picks the arrow state in Sort: 0 shows both arrows, 1 shows only the down arrow, and 2 shows
     * only the up arrow. Any other value leaves the views and orderkey unchanged.
     */
    var sort = 1
    /**
     * Read by GetSearchProducts when the request is built, not passed as a parameter, so its value
     * at call time decides which page is fetched.
     */
    var page = 1
    var orderkey = 1
    /**
     * Sets the two arrow views from the current sort value. Each handled case also sets orderkey
     * to 3, so after any of sort 0, 1 or 2, orderkey is 3.
     */
    fun Sort(
        up: AppCompatImageView,
        down: AppCompatImageView
    ) {
        when (sort) {
            0 -> {
                up.visibility = View.VISIBLE
                down.visibility = View.VISIBLE
                orderkey = 3
            }
            1 -> {
                up.visibility = View.INVISIBLE
                down.visibility = View.VISIBLE
                orderkey = 3
            }
            2 -> {
                up.visibility = View.VISIBLE
                down.visibility = View.INVISIBLE
                orderkey = 3
            }
            else -> {}
        }
    }


    fun ShowPopupMore(activity: CommodityListActivity, anchor: AppCompatImageView) {
        // The click handlers share one Bundle. Each handler writes "index" just before it starts
        // the activity, so only the tapped entry's value is sent.
        val bundle = Bundle()
        val popView =
            LayoutInflater.from(activity).inflate(R.layout.popup_commodity, null, false)
        // The width is 180dp converted to pixels. The height wraps the inflated layout.
        val popupWindow = PopupWindow(
            popView,
            ConvertUtils.dp2px(180f),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        popView.findViewById<AppCompatTextView>(R.id.PopupHome).setOnClickListener {
            // The popup is dismissed before the activity is finished, so its window is not left
            // attached to a finished activity.
            popupWindow.dismiss()
            bundle.putInt("index", 0)
            // MainActivity receives index 0 from this entry, 1 from the classification entry and 3
            // from the cart entry. No entry here sends 2.
            activity.startActivity(MainActivity::class.java, bundle)
            activity.finish()
        }
        popView.findViewById<AppCompatTextView>(R.id.PopupSearch).setOnClickListener {
            popupWindow.dismiss()
            // Search is opened with no bundle, and this screen is finished like the other
            // navigation entries.
            activity.startActivity(SearchActivity::class.java)
            activity.finish()
        }
        popView.findViewById<AppCompatTextView>(R.id.PopupClassification).setOnClickListener {
            popupWindow.dismiss()
            bundle.putInt("index", 1)
            activity.startActivity(MainActivity::class.java, bundle)
            activity.finish()
        }
        popView.findViewById<AppCompatTextView>(R.id.PopupShoppingCart).setOnClickListener {
            popupWindow.dismiss()
            bundle.putInt("index", 3)
            activity.startActivity(MainActivity::class.java, bundle)
            activity.finish()
        }
        popView.findViewById<AppCompatTextView>(R.id.PopupCustomerService).setOnClickListener {
            popupWindow.dismiss()
            // This entry only shows a toast and keeps the current activity open.
            ToastUtils.showShort("客服")
        }
        // A background drawable, together with focusable and outside-touchable, lets a tap outside
        // the popup dismiss it.
        popupWindow.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.shape_white_bg))
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.showAsDropDown(anchor,0,0, Gravity.BOTTOM)
    }


    /**
     * Builds and shows a filter panel with four lists. Each list starts collapsed to five rows and
     * expands to its full data when its header is tapped. Opening the panel dims the activity, and
     * closing it in any way restores full brightness.
     */
    fun ShowPopupSelect(activity: CommodityListActivity, anchor: AppCompatTextView) {
        val TypeAdapter = PopupSelectAdapter(null)
        val BrandAdapter = PopupSelectAdapter(null)
        val SortAdapter = PopupSelectAdapter(null)
        val VirtueAdapter = PopupSelectAdapter(null)
        val TypeData: MutableList<PopupSelectBean> = ArrayList()
        val BrandData: MutableList<PopupSelectBean> = ArrayList()
        val SortData: MutableList<PopupSelectBean> = ArrayList()
        val VirtueData: MutableList<PopupSelectBean> = ArrayList()
        // Each list starts with one entry marked true, so that entry is shown as selected.
        TypeData.add(PopupSelectBean("全部", true))
        BrandData.add(PopupSelectBean("全部", true))
        SortData.add(PopupSelectBean("全部", true))
        VirtueData.add(PopupSelectBean("全部", true))
        // Runs for i = 1..10, so each list gets ten numbered entries after the first one, 11 items
        // in total.
        var i = 1
        while (true) {
            TypeData.add(PopupSelectBean("欧派$i", false))
            BrandData.add(PopupSelectBean("欧派$i", false))
            SortData.add(PopupSelectBean("欧派$i", false))
            VirtueData.add(PopupSelectBean("欧派$i", false))
            i += 1
            if (i <= 10) {
                continue
            }
            break
        }
        // The collapsed view shows the first entry plus numbered items 1 to 4. subList returns a
        // view backed by the full list, not a separate list.
        TypeAdapter.setList(TypeData.subList(0, 5))
        BrandAdapter.setList(BrandData.subList(0, 5))
        SortAdapter.setList(SortData.subList(0, 5))
        VirtueAdapter.setList(VirtueData.subList(0, 5))
        val popView =
            LayoutInflater.from(activity).inflate(R.layout.popup_select, null, false)
        // The panel is 80% of the app screen width and the screen height minus the navigation bar.
        // For example, a 1080px-wide screen gives a width of 864.
        val popupWindow = PopupWindow(
            popView,
            (ScreenUtils.getAppScreenWidth() * 0.8).toInt(), ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()
        )
        val ItemPopupSelectTypeRecycler = popView.findViewById<RecyclerView>(
            R.id.ItemPopupSelectTypeRecycler
        )
        val ItemPopupSelectRecycle = popView.findViewById<RecyclerView>(
            R.id.ItemPopupSelectRecycle
        )
        val ItemPopupSortRecycle = popView.findViewById<RecyclerView>(
            R.id.ItemPopupSortRecycle
        )
        val ItemPopupVirtueRecycler = popView.findViewById<RecyclerView>(
            R.id.ItemPopupVirtueRecycler
        )

        ItemPopupSelectTypeRecycler.adapter = TypeAdapter
        ItemPopupSelectRecycle.adapter = BrandAdapter
        ItemPopupSortRecycle.adapter = SortAdapter
        ItemPopupVirtueRecycler.adapter = VirtueAdapter

        popView.findViewById<LinearLayout>(R.id.ItemPopupSelectTypeLinear).setOnClickListener {
            // The expanded or collapsed state is read back from the label text. No separate flag
            // exists, so any change to these strings must match in all three places.
            if (popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectTypeTv).text.toString() == "查看更多") {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectTypeTv).text = "收起"
                // The arrow is turned 180 degrees while the list is expanded and set back to 0
                // when it is collapsed.
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSelectTypeIv).rotation = 180F
                // Expanding shows all 11 items, and collapsing goes back to the first 5.
                TypeAdapter.setList(TypeData)
            } else {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectTypeTv).text =
                    "查看更多"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSelectTypeIv).rotation = 0F
                TypeAdapter.setList(TypeData.subList(0, 5))
            }
        }

        // This is the same toggle as the type list, applied to the brand list and its own label
        // and arrow.
        popView.findViewById<LinearLayout>(R.id.ItemPopupSelectBrandTLinear).setOnClickListener {
            if (popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectBrandTv).text.toString() == "查看更多") {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectBrandTv).text = "收起"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSelectBrandIv).rotation =
                    180F
                BrandAdapter.setList(BrandData)
            } else {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSelectBrandTv).text =
                    "查看更多"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSelectBrandIv).rotation =
                    0F
                BrandAdapter.setList(BrandData.subList(0, 5))
            }
        }
        // This is the same toggle, applied to the sort list.
        popView.findViewById<LinearLayout>(R.id.ItemPopupSortTvLinear).setOnClickListener {
            if (popView.findViewById<AppCompatTextView>(R.id.ItemPopupSortTv).text.toString() == "查看更多") {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSortTv).text = "收起"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSortIv).rotation = 180F
                SortAdapter.setList(SortData)
            } else {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupSortTv).text = "查看更多"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupSortIv).rotation = 0F
                SortAdapter.setList(SortData.subList(0, 5))
            }
        }
        // This is the same toggle, applied to the fourth list.
        popView.findViewById<LinearLayout>(R.id.ItemPopupVirtueLinear).setOnClickListener {
            if (popView.findViewById<AppCompatTextView>(R.id.ItemPopupVirtueTv).text.toString() == "查看更多") {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupVirtueTv).text = "收起"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupVirtueIv).rotation = 180F
                VirtueAdapter.setList(VirtueData)
            } else {
                popView.findViewById<AppCompatTextView>(R.id.ItemPopupVirtueTv).text = "查看更多"
                popView.findViewById<AppCompatImageView>(R.id.ItemPopupVirtueIv).rotation = 0F
                VirtueAdapter.setList(VirtueData.subList(0, 5))
            }
        }
        // Both footer actions dismiss the panel, which also runs the alpha restore below, and then
        // show a short toast.
        popView.findViewById<AppCompatTextView>(R.id.ItemPopupReset).setOnClickListener {
            popupWindow.dismiss()
            ToastUtils.showShort("重置")
        }
        popView.findViewById<AppCompatTextView>(R.id.ItemPopupDefine).setOnClickListener {
            popupWindow.dismiss()
            ToastUtils.showShort("确认")
        }
        popupWindow.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.shape_white_bg))
        // The activity window is set to 70% alpha while the panel is open. The same params object
        // is reused later to restore it.
        val params: WindowManager.LayoutParams = activity.window.attributes
        params.alpha = 0.7f
        activity.window.attributes = params
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        // With clipping off, the panel can extend past the screen bounds. The y offset of minus
        // the status-bar height lifts it up by that amount.
        popupWindow.isClippingEnabled = false
        // The x offset is 20% of the screen width. If the anchor's left edge is at x = 0, then 216
        // + 864 = 1080 on a 1080px screen, so the panel ends at the right edge.
        popupWindow.showAsDropDown(
            anchor,
            (ScreenUtils.getAppScreenWidth()*0.2).toInt(),
            -BarUtils.getStatusBarHeight(),
            Gravity.BOTTOM
        )

        // Runs on every dismissal (reset, confirm, or a tap outside) and sets the window alpha
        // back to 1.
        popupWindow.setOnDismissListener {
            params.alpha = 1f
            activity.window.attributes = params
        }
    }


    /**
     * A value of -1 for c_id or b_id is sent as null, meaning no filter on that field. The user
     * key comes from SPUtils storage, and the page comes from the page field.
     */
    fun GetSearchProducts(c_id: Long, b_id: Long, orderkey: Int, ordertype: Int) {
        launchJSONrGo({
            myService.GetSearchProducts(
                SPUtils.getInstance().getString("userkey"),
                null,
                null,
                if (c_id == -1L) null else c_id,
                if (b_id == -1L) null else b_id,
                orderkey,
                ordertype,
                page
            )
        }, {
            // On success, the observers receive Message(1) carrying the response object.
            defUI.msgEvent.postValue(
                Message(1,obj = it))
        }, {
            // On failure, the error text goes to the toast event and Message(0) is posted, so
            // observers can tell a failed load from a successful one by the code.
            defUI.toastEvent.postValue(it.errMsg)
            defUI.msgEvent.postValue(Message(0))
        }, {},false)
    }
}
