/*
 * Runs StartPageActivity under Robolectric past its timed start, accepts the dialog it then shows,
 * and checks that the first-launch flag is cleared, MainActivity is started and the start page
 * finishes; MainActivity is then built from that same intent and must show five bottom tabs and
 * five pager pages.
 */
package com.example.basekt

import android.app.AlertDialog as PlatformDialog
import androidx.appcompat.app.AlertDialog
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.signIn.StartPageActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartPageActivityTest {
    @Before
    fun setUp() {
        // Starts the shared in-process server once per sandbox and points shop.baseUrl at it,
        // unless that property was already set.
        TestServer.start()
    }

    @Test
    fun countdownThenAgreeOpensMainWithFiveTabs() {
        val start = Robolectric.buildActivity(StartPageActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(PlatformDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // The default of true means this passes only if false was actually stored.
        assertFalse(SPUtils.getInstance().getBoolean("isFirstLaunch", true))
        val next = shadowOf(start).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(start.isFinishing)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        assertEquals(5, main.findViewById<BottomNavigationView>(R.id.BottomNavigation).menu.size())
        assertEquals(5, main.findViewById<ViewPager2>(R.id.ViewPager).adapter!!.itemCount)
    }
}
