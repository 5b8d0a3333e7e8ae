/*
 * Hosts a five-page pager that only the bottom navigation bar can move, and sends users without a
 * saved userkey to LogInActivity when they pick the fourth or fifth tab. The view model holds the
 * pager adapter that this activity builds. onNewIntent picks a tab from an "index" extra through
 * the same listener. Back must be pressed twice within two seconds to leave.
 */
package com.example.basekt.ui

import android.content.Intent
import android.os.Bundle
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.signIn.LogInActivity
import kotlinx.android.synthetic.main.activity_main.*

class MainActivity : BaseActivity<MainViewmodel>() {
    override fun layoutId() = R.layout.activity_main
    override fun initDataAndView() {
        // Swiping is off, so pages change only through the navigation listener, and the bar and
        // the pager stay in step.
        ViewPager.isUserInputEnabled = false
        viewModel.Adapter = pagerAdapter(this)
        ViewPager.adapter = viewModel.Adapter
        // With five pages and a limit of four on each side, every page stays alive once it has
        // been created.
        ViewPager.offscreenPageLimit = 4
        BottomNavigation.setOnNavigationItemSelectedListener {
            when (it.itemId) {
                R.id.one -> ViewPager.currentItem = 0
                R.id.two -> ViewPager.currentItem = 1
                R.id.three -> ViewPager.currentItem = 2
                R.id.four -> {
                    // A null or blank userkey counts as logged out; the bundle carries login_index
                    // 1 here and 2 for the fifth tab.
                    if (SPUtils.getInstance().getString("userkey", "").isNullOrBlank()) {
                        val bundle = Bundle()
                        bundle.putInt("login_index", 1)
                        startActivity(LogInActivity::class.java, bundle)
                        // Returning false keeps the previous item highlighted and leaves the pager
                        // on its current page.
                        return@setOnNavigationItemSelectedListener false
                    } else {
                        ViewPager.currentItem = 3
                    }
                }
                R.id.five -> {
                    if (SPUtils.getInstance().getString("userkey", "").isNullOrBlank()) {
                        val bundle = Bundle()
                        bundle.putInt("login_index", 2)
                        startActivity(LogInActivity::class.java, bundle)
                        return@setOnNavigationItemSelectedListener false
                    } else {
                        ViewPager.currentItem = 4
                    }
                }
                else -> return@setOnNavigationItemSelectedListener false
            }
            // Returning true marks the tapped item as selected in the bar.
            return@setOnNavigationItemSelectedListener true
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            // "index" must be 0 to 4 or getItem throws; a missing "index" reads as 0. Setting
            // selectedItemId runs the listener, so the login check applies here too, and the pager
            // follows only a tab that the listener took.
            BottomNavigation.selectedItemId = BottomNavigation.menu.getItem(it.getInt("index")).itemId
            if (BottomNavigation.selectedItemId == BottomNavigation.menu.getItem(it.getInt("index")).itemId) ViewPager.currentItem = it.getInt("index")
        }
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            1 -> {

            }
            2 -> {

            }
        }

    }

    override fun onBackPressed() {
        // firstExitClickTime starts at 0, so the first press always shows the toast. A second
        // press within 2000 ms falls through to the default back handling.
        if (System.currentTimeMillis() - firstExitClickTime > 2000) {
            ToastUtils.showShort("再点一次退出APP")
            firstExitClickTime = System.currentTimeMillis()
        } else {
            super.onBackPressed()
        }
    }
    // Epoch milliseconds of the last back press that showed the exit toast.
    var firstExitClickTime=0L
}
