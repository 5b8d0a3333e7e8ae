/*
 * Supplies a ViewPager2 with five order pages. Each page is an OrderFragment built with its own
 * page index, from 0 to 4, when FragmentStateAdapter asks for it.
 */
package com.example.basekt.ui.mine.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.basekt.ui.mine.fragment.OrderFragment

class OrderViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        return 5
    }

    override fun createFragment(position: Int): Fragment {
        return OrderFragment(position)
    }

}
