/*
 * Holds the five order-status tab titles, added in a fixed order when the model is built, and a
 * page adapter that must be assigned before it is read.
 */
package com.example.basekt.ui.mine.viewmodel

import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.mine.adapter.OrderViewPagerAdapter

class MyOrderViewModel : BaseViewModel() {
    val tabString = mutableListOf<String>()
    lateinit var pageAdapter: OrderViewPagerAdapter
    init {
        tabString.add("全部")
        tabString.add("待付款")
        tabString.add("待发货")
        tabString.add("待收货")
        tabString.add("已取消")
    }
}
