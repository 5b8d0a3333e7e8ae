/*
 * Runs the home screen: a top list and a sell-well list, whose adapters belong to HomeViewModel,
 * inside a pull-to-refresh layout. lazyLoadData wires the views, asks for location permission and
 * starts an automatic refresh. That refresh resets the page and requests both data sets. Replies
 * come back through handleEvent as Message codes: 0 stops the spinner, 1 fills the sell-well list
 * from a "data" array and 2 fills the top list from a HomeJson parse.
 */
package com.example.basekt.ui.home

import android.content.Intent
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.Bean.HomeJson
import com.example.basekt.R
import com.example.basekt.base.app.BaseFragment
import com.example.basekt.base.network.Message
import com.example.basekt.ui.home.activity.SearchActivity
import com.example.basekt.ui.home.viewmodel.HomeViewModel
import com.example.basekt.ui.mine.activity.MessageActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.ImmersionBar
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseFragment<HomeViewModel>() {

    override fun layoutId() = R.layout.fragment_home


    override fun initImmersionBar() {

        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor(R.color.top_bar)
            .statusBarDarkFont(false)
            .init()
    }


    override fun lazyLoadData() {
        super.lazyLoadData()
        RecyclerTop.adapter = viewModel.homeTopAdapter
        sellWellRecyclerHome.adapter = viewModel.homeSellWellAdapter
        sellWellRecyclerHome.layoutManager = viewModel.sellWellRecyclerManger


        SearchHome.setOnClickListener {
            startActivity(Intent(activity, SearchActivity::class.java))
        }
        MessageHome.setOnClickListener {
            startActivity(Intent(activity, MessageActivity::class.java))
        }
        getPermission()
        // Only pull-down refresh is used here; with load-more off, nothing in this class moves
        // page past 1.
        rmlHome.setEnableLoadMore(false)//是否启用上拉加载功能
        rmlHome.setOnRefreshListener {
            viewModel.page = 1
            viewModel.GetHomeProduct()
            viewModel.GetHomeTop()
        }

        // autoRefresh runs the listener above, so the first load takes the same path as a manual
        // pull.
        rmlHome.autoRefresh()

    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            // The refresh and load-more states are checked separately, so only a spinner that is
            // running gets finished.
            0 -> {
                // 失败
                if (rmlHome.isLoading) {
                    rmlHome.finishLoadMore()
                }
                if (rmlHome.isRefreshing) {
                    rmlHome.finishRefresh()
                }
            }

            1 -> {
                // 成功
                if (rmlHome.isLoading) {
                    rmlHome.finishLoadMore()
                }
                if (rmlHome.isRefreshing) {
                    rmlHome.finishRefresh()
                }
                val mData = ArrayList<JSONObject>()
                // Copies each element of "data" in order; for size 3 the indices are 0, 1, 2, and
                // an empty array gives the range 0..-1, leaving mData empty.
                for (i in 0..msg.obj.getJSONArray("data").size-1){
                    val tList =msg.obj.getJSONArray("data").getJSONObject(i)
                    mData.add(tList)
                }

                // Page 1 replaces the list contents; any later page appends to them.
                if (viewModel.page == 1) {
                    viewModel.homeSellWellAdapter.setNewInstance(mData)
                } else {
                    viewModel.homeSellWellAdapter.addData(mData)
                }


            }
            2 -> {
                // 成功
                val data = Gson().fromJson<HomeJson>(Gson().toJson(msg.obj), object : TypeToken<HomeJson>() {}.type)
                // msg.obj is written to JSON text and read back as HomeJson; only its lModules
                // field reaches the top adapter.
                viewModel.homeTopAdapter.setList(data.lModules)


            }
        }
    }

    fun getPermission() {

        // The location call is made only after the permission group is granted; a denial shows a
        // short toast and skips it.
        PermissionUtils.permissionGroup("LOCATION")
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    viewModel.location(activity, Address)
                } ///授权允许
                override fun onDenied(permissionsDeniedForever: MutableList<String>, permissionsDenied: MutableList<String>) {
                    ToastUtils.showShort("权限不足部分功能无法使用")
                }
            } ).request()
    }


}
