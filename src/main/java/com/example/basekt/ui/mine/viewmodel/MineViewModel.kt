/*
 * Backs the profile screen with a fixed five-column grid, an adapter of five order-status
 * shortcuts filled by init, and two network calls that report through defUI. getUser posts code 1
 * and Logout code 2, both with arg1 1; either failure shows a toast and posts code 0.
 */
package com.example.basekt.ui.mine.viewmodel

import androidx.recyclerview.widget.GridLayoutManager

import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.TypeBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseApplication
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.adapter.MineTypeAdapter

class MineViewModel : BaseViewModel() {


    /**
     * Five columns match the five entries init adds, so they fit on one row; both scroll checks
     * return false so the grid does not scroll on its own.
     */
    val manger = object : GridLayoutManager(BaseApplication.application, 5) {

        /**禁止横向滚动
         */
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        /**禁止纵向滚动
         */
        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    var typeAdapter = MineTypeAdapter(null)

    val typeList = arrayListOf<TypeBean>()

    /**
     * Appends to typeList without clearing it, so each call adds all five entries again.
     */
    fun init(){
        typeList.add(TypeBean("待付款",R.mipmap.daifukuan))
        typeList.add(TypeBean("待发货",R.mipmap.daifahuo))
        typeList.add(TypeBean("待收货",R.mipmap.daishouhuo))
        typeList.add(TypeBean("已取消",R.mipmap.yiquxiao))
        typeList.add(TypeBean("全部订单",R.mipmap.quanbudingdan))

        typeAdapter.setList(typeList)
    }
    fun getUser(){
        launchJSONrGo (
            block = {
                val key = SPUtils.getInstance().getString("userkey")
                myService.GetUser(key)
            },
            success = {
                defUI.msgEvent.postValue(Message(1,obj = it,arg1 = 1))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            {},
            false
        )
    }

    fun Logout(){
        launchJSONrGo(
            block = {
                val uid = SPUtils.getInstance().getInt("UserId")
                myService.PostLogout(uid.toString())
            },
            success = {
                defUI.msgEvent.postValue(Message(2,obj = it,arg1 = 1))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            {},
            false
        )
    }
}
