/*
 * Feeds a shop list adapter, switches two sort-arrow icons by a sort state, and builds a filter
 * popup. ShowPopupSelect makes four groups, each with "全部" checked followed by ten unchecked
 * items, and shows them in a PopupWindow below a given text view. The activity window is dimmed
 * while the popup is open and restored when it closes. The confirm button uses Select to count the
 * checked entries across all groups.
 */
package com.example.basekt.ui.brand.viewmodel

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.Bean.PopupSelectBean
import com.example.basekt.Bean.ShoppDetailsPopupBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.brand.activity.ShopDetailsActivity
import com.example.basekt.ui.brand.adapter.ShopDetailsAdapter
import com.example.basekt.ui.brand.adapter.ShoppDetailsPopupAdapter

class ShopDetailsViewModel : BaseViewModel() {

    val mAdapter = ShopDetailsAdapter(null)

    var mList:MutableList<String> = mutableListOf()

    /**
     * The do-while adds before it tests, so i runs from 1 to 11 and adds 11 entries; calling init
     * again appends 11 more to the same mList.
     */
    fun init(){
        var i:Int = 0
        do {
            i++
            mList.add("111")
        }while (i<=10)
        mAdapter.setList(mList)
    }

    /**
     * 0,全部 1，升 2，降
     */
    var sort:Int = 0

    /**
     * sort 0 shows both arrows, 1 hides Up and 2 hides Down; any other value leaves both icons as
     * they were.
     */
    fun Sort(Up: AppCompatImageView, Down:AppCompatImageView){
        when(sort){
            0->{
                Up.visibility = View.VISIBLE
                Down.visibility = View.VISIBLE
            }
            1->{
                Up.visibility = View.INVISIBLE
                Down.visibility = View.VISIBLE
            }
            2->{
                Up.visibility = View.VISIBLE
                Down.visibility = View.INVISIBLE
            }
        }
    }

    fun ShowPopupSelect(activity:ShopDetailsActivity, TextView:AppCompatTextView) {
        val mAdapter = ShoppDetailsPopupAdapter(null)
        val popupList:MutableList<ShoppDetailsPopupBean> = mutableListOf()

        var list1:MutableList<PopupSelectBean> = mutableListOf()
        var list2:MutableList<PopupSelectBean> = mutableListOf()
        var list3:MutableList<PopupSelectBean> = mutableListOf()
        var list4:MutableList<PopupSelectBean> = mutableListOf()

        list1.add(PopupSelectBean("全部",true))
        list2.add(PopupSelectBean("全部",true))
        list3.add(PopupSelectBean("全部",true))
        list4.add(PopupSelectBean("全部",true))

        // position runs from 1 to 10, so each group ends with 11 entries, and only the first of
        // them is checked.
        var position:Int = 1
        do {
            list1.add(PopupSelectBean("欧派$position",false))
            list2.add(PopupSelectBean("欧派$position",false))
            list3.add(PopupSelectBean("欧派$position",false))
            list4.add(PopupSelectBean("欧派$position",false))
            position++
        }while (position<=10)

        popupList.add(ShoppDetailsPopupBean("类型",false,list1))
        popupList.add(ShoppDetailsPopupBean("配牌",false,list2))
        popupList.add(ShoppDetailsPopupBean("分类",false,list3))
        popupList.add(ShoppDetailsPopupBean("属性",false,list4))

        mAdapter.setList(popupList)

        var inflate = LayoutInflater.from(activity).inflate(R.layout.shopp_popup_select, null, false)

        // The width is 80% of the app screen width, for example 1080 gives 864, and the height is
        // the screen height minus the navigation bar.
        val popupWindow = PopupWindow(
                inflate,
                (ScreenUtils.getAppScreenWidth() * 0.8).toInt(),
                ScreenUtils.getScreenHeight() - BarUtils.getNavBarHeight()
        )
        val recyclerView:RecyclerView = inflate.findViewById(R.id.PopupRecycler)
        recyclerView.adapter = mAdapter

        val reset:AppCompatTextView = inflate.findViewById(R.id.ItemPopupReset)
        reset.setOnClickListener {
            popupWindow.dismiss()
            /**
             * 重置
             *
             * */
            ToastUtils.showShort("重置")
        }
        val define:AppCompatTextView = inflate.findViewById(R.id.ItemPopupDefine)
        define.setOnClickListener {
            // Select reads the isCheck flags at click time, so with the defaults alone the toast
            // shows 4, one "全部" per group.
            ToastUtils.showShort(Select(popupList).size.toString())
            popupWindow.dismiss()
        }

        popupWindow.setBackgroundDrawable(activity.resources.getDrawable(R.drawable.shape_white_bg))
        // The same attributes object is set to alpha 0.7 here and back to 1 in the dismiss
        // listener, so the dimming always ends with the popup.
        val attributes: WindowManager.LayoutParams = (activity.window.attributes)
        attributes.alpha = 0.7f
        activity.window.attributes = attributes
        // Focusable and outside-touchable, together with the background drawable set above, let a
        // touch outside the popup dismiss it.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setClippingEnabled(false)
        // The x offset is 20% of the screen width and the y offset lifts the popup by the status
        // bar height.
        val xoff: Int = (ScreenUtils.getAppScreenWidth() * 0.2).toInt()
        popupWindow.showAsDropDown(TextView, xoff, -BarUtils.getStatusBarHeight(), Gravity.BOTTOM)

        // This listener runs on every dismissal: reset, confirm, or an outside touch.
        popupWindow.setOnDismissListener {
            attributes.alpha = 1f
            activity.window.attributes = attributes
        }
    }

    /**
     * Select walks the groups in order and collects the names of all checked items; a null or
     * empty input returns an empty list.
     */
    fun Select(data:List<ShoppDetailsPopupBean>?):List<String>{
        var list:MutableList<String> = mutableListOf()
        if (!data.isNullOrEmpty()){
            data.forEach {
                it.list.forEach {
                    if(it.isCheck)list.add(it.name)
                }
            }
        }
        return list
    }

}
