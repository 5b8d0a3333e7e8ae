/*
 * Supplies ViewPager2 with five fragment pages and builds a new fragment each time the pager asks
 * for a position.
 */
package com.example.basekt.ui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.example.basekt.ui.brand.BrandFragment
import com.example.basekt.ui.classification.ClassificationFragment
import com.example.basekt.ui.home.HomeFragment
import com.example.basekt.ui.mine.MineFragment
import com.example.basekt.ui.shoppingCart.ShoppingCartFragment

class pagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    override fun getItemCount() = 5
    /**
     * Positions 0 to 4 give home, classification, brand, shopping cart and mine, in the order of
     * the MainActivity tabs; any other position falls back to HomeFragment.
     */
    override fun createFragment(position: Int): Fragment =when (position) {
        0 -> HomeFragment()
        1 -> ClassificationFragment()
        2 -> BrandFragment()
        3 -> ShoppingCartFragment()
        4 -> MineFragment()
        else->HomeFragment()
    }
}
