/*
 * Shows the order lists in a pager with a linked tab bar. The view model holds the pager adapter
 * and the tab titles, and the mediator takes each tab's title from tabString by position. After
 * attach, the "Index" extra chooses which tab opens first.
 */
package com.example.basekt.ui.mine.activity

import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.ui.mine.adapter.OrderViewPagerAdapter
import com.example.basekt.ui.mine.viewmodel.MyOrderViewModel
import com.google.android.material.tabs.TabLayoutMediator
import kotlinx.android.synthetic.main.activity_my_order.*

class MyOrderActivity : BaseActivity<MyOrderViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_my_order
    }

    override fun initDataAndView() {
        TopBar.addLeftBackBtn().setOnClickListener { finish() }
        viewModel.pageAdapter = OrderViewPagerAdapter(this)
        ViewPager.adapter = viewModel.pageAdapter
        // attach() must run before TabLayoutSelect, because the tabs do not exist until the
        // mediator creates them.
        TabLayoutMediator(tabLayout, ViewPager) { tab, position ->
            tab.text = viewModel.tabString[position]
        }.attach()

        TabLayoutSelect()
    }

    fun TabLayoutSelect() {
        // This is null only when there are no extras. If extras exist without "Index", getInt
        // returns 0, which selects tab 1.
        var Select=intent.extras?.getInt("Index")
        // Index n selects tab n+1 for 0 to 3, and 4 wraps to tab 0. For example, Index 2 selects
        // tab 3. Any other value leaves the default tab, and getTabAt returning null for a missing
        // tab skips the select.
        when(Select){
            0->{
                tabLayout.getTabAt(1)?.select()
            }
            1->{
                tabLayout.getTabAt(2)?.select()
            }
            2->{
                tabLayout.getTabAt(3)?.select()
            }
            3->{
                tabLayout.getTabAt(4)?.select()
            }
            4->{
                tabLayout.getTabAt(0)?.select()
            }
        }
    }
}
