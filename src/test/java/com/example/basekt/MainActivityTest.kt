/*
 * Checks MainActivity's tab switching and its login gate. Without a stored user key, the cart and
 * mine tabs and an "index" 3 intent each start LogInActivity and leave the pager where it was.
 * With a key, the same intent moves the pager and the navigation to the fourth tab. Finally, two
 * back presses in a row leave the activity open after the first and finish it after the second.
 */
package com.example.basekt

import android.content.Intent
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.signIn.LogInActivity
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

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * Created with each test instance. Its addUser supplies the key stored later in the test.
     */
    private val server = TestServer.start()!!

    @Before
    fun setUp() {
        SPUtils.getInstance().clear()
    }

    @Test
    fun cartAndMineAskForLoginThenIndexSelectsTabAndBackTwiceExits() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        val nav = main.findViewById<BottomNavigationView>(R.id.BottomNavigation)
        val pager = main.findViewById<ViewPager2>(R.id.ViewPager)

        nav.selectedItemId = R.id.two
        assertEquals(1, pager.currentItem)
        // The fourth and fifth items ask for login with login_index 1 and 2, and the pager stays
        // on page 1.
        for ((item, loginIndex) in listOf(R.id.four to 1, R.id.five to 2)) {
            nav.selectedItemId = item
            val login = shadowOf(main).nextStartedActivity
            assertEquals(LogInActivity::class.java.name, login.component!!.className)
            assertEquals(loginIndex, login.getIntExtra("login_index", -1))
            assertEquals(1, pager.currentItem)
        }
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("index", 3))
        assertEquals(LogInActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertEquals(1, pager.currentItem)

        // Storing a user key under "userkey" is what lets the same index 3 intent through.
        SPUtils.getInstance().put("userkey", server.addUser("13900000201", "123456").userKey)
        controller.newIntent(Intent(main, MainActivity::class.java).putExtra("index", 3))
        assertEquals(3, pager.currentItem)
        assertEquals(R.id.four, nav.selectedItemId)

        // The two presses follow each other with no looper idling between them, and only the
        // second finishes.
        main.onBackPressed()
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
