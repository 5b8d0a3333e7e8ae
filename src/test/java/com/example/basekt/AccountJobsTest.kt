/*
 * Drives the account screens under Robolectric against a ShopServer from TestServer. Each test
 * checks what the screens show or toast and what the server recorded: users, SMS codes, passwords,
 * phones, nicknames and photos. setUp runs before every test and empties SPUtils, so each test
 * starts logged out. Screens are opened with the file's start helper and filled and pressed
 * through type and click, which return the activity so calls chain. Activities they start are read
 * from Robolectric's shadow queue with next or nextStartedActivity. Requests answer off the main
 * thread, so checks that follow a server call wait with waitUntil or until.
 */
package com.example.basekt

import android.app.Activity
import android.app.AlertDialog as PlatformDialog
import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.CommerceKit.toast
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.dialog.NameDialog
import com.example.basekt.ui.mine.MineFragment
import com.example.basekt.ui.mine.activity.AccountManagementActivity
import com.example.basekt.ui.mine.activity.ChangePasswordActivity
import com.example.basekt.ui.mine.activity.ChangePhoneActivity
import com.example.basekt.ui.mine.activity.MyOrderActivity
import com.example.basekt.ui.mine.activity.ServiceDescriptionActivity
import com.example.basekt.ui.mine.activity.SettleInActivity
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.signIn.LogInActivity
import com.example.basekt.ui.signIn.RegisteredActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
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
import shopstub.ShopServer
import java.io.File
import java.util.Base64
import java.util.concurrent.TimeUnit

/** Jobs 3, 4, 5, 6, 17 and 18: login, register, web pages, password and phone change, mine tab, account. */
@RunWith(RobolectricTestRunner::class)
class AccountJobsTest {
    private lateinit var server: ShopServer

    @Before
    fun setUp() {
        // The !! makes setUp, and so the test, fail at once when no server comes back.
        server = TestServer.start()!!
        SPUtils.getInstance().clear() // blankj keeps its SPUtils (and a login) across tests
    }

    @Test
    fun passwordLoginFromCartTabReturnsToCartTab() {
        // The returned user is the server's own record, so later reads of its fields see what the
        // app changed.
        val u = server.addUser("19901000001", "123456")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Choosing the cart tab while logged out sends the user to login with login_index 1.
        main.get().findViewById<BottomNavigationView>(R.id.BottomNavigation).selectedItemId = R.id.four
        // next drains the started-activity queue up to the first LogInActivity.
        val toLogin = main.get().next(LogInActivity::class.java)
        assertEquals(1, toLogin.getIntExtra("login_index", -1))

        val login = start<LogInActivity>(toLogin)
        login.type(R.id.LoginPhone, u.phone).type(R.id.LoginPassword, "123456")
        login.click(R.id.LoginCheckIsOk).click(R.id.Login)
        waitUntil { login.isFinishing }
        assertEquals(u.userKey, SPUtils.getInstance().getString("userkey"))
        assertEquals(u.id, SPUtils.getInstance().getInt("UserId"))
        // login_index 1 comes back as tab index 3; in the next test, 2 comes back as 4.
        val back = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, back.component!!.className)
        assertEquals(3, back.getIntExtra("index", -1))
        // newIntent hands the intent to the running MainActivity, which then pages to tab 3.
        main.newIntent(back)
        assertEquals(3, main.get().findViewById<ViewPager2>(R.id.ViewPager).currentItem)
    }

    @Test
    fun codeLoginCountsDownAndReturnsToMineTab() {
        val u = server.addUser("19901000002", "123456")
        val login = start<LogInActivity>(Intent().putExtra("login_index", 2))
        // In code mode the code later goes into the LoginPassword field, as the line that types
        // checkCode shows.
        login.click(R.id.TabVerificationCode).type(R.id.LoginPhone, u.phone).click(R.id.LoginVerificationCodeGet)
        val get = login.findViewById<TextView>(R.id.LoginVerificationCodeGet)
        waitUntil { get.text.endsWith("s后重新获取") }
        assertEquals("验证码发送成功", toast())
        // The send button stays unclickable while counting down. The next line moves the main
        // looper's clock 61 seconds on, past the countdown, after which the text resets.
        assertFalse(get.isClickable)
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS)
        assertEquals("重新获取", get.text.toString())

        login.type(R.id.LoginPassword, server.checkCode(u.phone)!!).click(R.id.LoginCheckIsOk).click(R.id.Login)
        waitUntil { login.isFinishing }
        assertEquals(u.userKey, SPUtils.getInstance().getString("userkey"))
        assertEquals(4, shadowOf(login).nextStartedActivity.getIntExtra("index", -1))
    }

    @Test
    fun registerWithSmsCodeCreatesUser() {
        val phone = "19901000003"
        val login = start<LogInActivity>(Intent())
        login.click(R.id.LoginSignUpNow)
        // The registration screen starts from the intent the sign-up link queued.
        val reg = start<RegisteredActivity>(shadowOf(login).nextStartedActivity)
        reg.type(R.id.RegisteredPhone, phone).click(R.id.RegisteredVerificationCodeGet)
        // Waits until the server has issued a code, which is then read back and typed in as an SMS
        // code would be.
        waitUntil { server.checkCode(phone) != null }
        reg.type(R.id.RegisteredVerificationCod, server.checkCode(phone)!!).type(R.id.RegisteredPassword, "abc123")
        reg.click(R.id.RegisteredCheckIsOk).click(R.id.Registered)
        waitUntil { reg.isFinishing }
        assertEquals("注册成功", toast())
        assertEquals("abc123", server.users[phone]!!.password)
    }

    @Test
    fun webPagesShowAgreementsAboutUsAndArticles() {
        val login = start<LogInActivity>(Intent())
        val prompt = login.findViewById<TextView>(R.id.LoginCheckPrompt)
        // The prompt's text holds two links: span 1 opens the privacy page and span 0 the user
        // agreement, each read through webText.
        val spans = (prompt.text as Spanned).getSpans(0, prompt.text.length, ClickableSpan::class.java)
        spans[1].onClick(prompt)
        assertTrue(webText(shadowOf(login).nextStartedActivity).contains("隐私政策"))
        spans[0].onClick(prompt)
        assertTrue(webText(shadowOf(login).nextStartedActivity).contains("用户协议"))
        // A title with no url makes WebActivity fetch the about-us text itself.
        assertTrue(webText(Intent().putExtra("title", "关于我们")).contains("关于我们"))

        val list = start<ServiceDescriptionActivity>(Intent())
        val rv = list.findViewById<RecyclerView>(R.id.ServiceDescriptionList)
        // Waits for all six entries and a laid-out first row before clicking it.
        until { rv.adapter!!.itemCount == 6 && rv.findViewHolderForAdapterPosition(0) != null }
        rv.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val article = shadowOf(list).nextStartedActivity
        assertEquals("配送说明", article.getStringExtra("title"))
        // The first entry opens WebActivity with its title and article text.
        assertTrue(webText(article).contains("48小时内发货"))
    }

    @Test
    fun forgotPasswordFromLoginSetsNewPassword() {
        val u = server.addUser("19901000004", "123456")
        val login = start<LogInActivity>(Intent())
        // The typed phone goes along to the change-password screen, which shows it.
        login.type(R.id.LoginPhone, u.phone).click(R.id.LoginForgotPassword)
        val cp = start<ChangePasswordActivity>(shadowOf(login).nextStartedActivity)
        assertEquals(u.phone, cp.findViewById<TextView>(R.id.ChangePasswordPhoneContent).text.toString())
        cp.click(R.id.ChangePasswordVerificationCodeGet)
        waitUntil { server.checkCode(u.phone) != null }
        cp.type(R.id.ChangePasswordVerificationCodeContent, server.checkCode(u.phone)!!)
            .type(R.id.ChangePasswordNewContent, "654321").type(R.id.ChangePasswordConfirmContent, "654321")
            .click(R.id.ChangePasswordSubmit)
        waitUntil { cp.isFinishing }
        // The server record now holds the new password.
        assertEquals("654321", u.password)
    }

    @Test
    fun changePhoneMovesAccountToNewNumber() {
        val u = loginAs(server, "19901000005")
        val cp = start<ChangePhoneActivity>(Intent())
        cp.type(R.id.ChangePhoneNewPhoneContent, "19901000015").click(R.id.ChangePhoneVerificationCodeGet)
        waitUntil { server.checkCode("19901000015") != null }
        cp.type(R.id.ChangePhonePasswordContent, "123456").type(R.id.ChangePhoneVerificationCodeContent, server.checkCode("19901000015")!!)
            .click(R.id.ChangePhoneSubmit)
        waitUntil { cp.isFinishing }
        // The same record now carries the new phone.
        assertEquals("19901000015", u.phone)
    }

    @Test
    fun mineTabShowsUserOpensEntriesAndSignsOut() {
        val u = loginAs(server, "19901000006", "小明")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // index 4 in a new intent pages MainActivity to the mine tab.
        main.newIntent(Intent().putExtra("index", 4))
        val act = main.get()
        assertEquals(4, act.findViewById<ViewPager2>(R.id.ViewPager).currentItem)
        // Looked up on each call, as the fragment and its view may not exist yet.
        val frag = { act.supportFragmentManager.fragments.filterIsInstance<MineFragment>().singleOrNull()?.view }
        until { frag()?.findViewById<TextView>(R.id.MineName)?.text == "小明" }
        val mine = frag()!!
        assertEquals(u.phone, mine.findViewById<TextView>(R.id.MinePhone).text.toString())
        // A new user shows zero orders and zero spending.
        assertEquals("0", mine.findViewById<TextView>(R.id.MineOddNumber).text.toString())
        assertEquals("￥0.00", mine.findViewById<TextView>(R.id.MineConsumption).text.toString())

        val types = mine.findViewById<RecyclerView>(R.id.MineType)
        // Waits for row 4 to be laid out, then clicks row 1, which opens orders with Index 1.
        until { types.findViewHolderForAdapterPosition(4) != null }
        types.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(1, act.next(MyOrderActivity::class.java).getIntExtra("Index", -1))
        mine.findViewById<View>(R.id.MineAboutUs).performClick()
        assertEquals("关于我们", act.next(WebActivity::class.java).getStringExtra("title"))
        mine.findViewById<View>(R.id.MineAvatar).performClick()
        act.next(AccountManagementActivity::class.java)

        // The first sign-out prompt is declined with the negative button, which keeps the user
        // logged in and the screen open.
        mine.findViewById<View>(R.id.SignOut).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(PlatformDialog.BUTTON_NEGATIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(act.isFinishing)
        // The second prompt is accepted: the userkey is cleared and the activity finishes.
        mine.findViewById<View>(R.id.SignOut).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(PlatformDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("", SPUtils.getInstance().getString("userkey"))
        assertTrue(act.isFinishing)
    }

    @Test
    fun accountNicknameAndAvatarReachServerAndSettleInForm() {
        val u = loginAs(server, "19901000007", "旧昵称")
        val acc = start<AccountManagementActivity>(Intent())
        // Waits for the nickname to load from the server.
        waitUntil { acc.findViewById<TextView>(R.id.AccountManagementNameContent).text == "旧昵称" }
        assertEquals(u.phone, acc.findViewById<TextView>(R.id.AccountManagementPhoneContent).text.toString())

        acc.click(R.id.AccountManagementNameContent)
        ShadowLooper.idleMainLooper()
        // The name dialog is found by its fragment tag once the looper has run the transaction.
        val dialog = (acc.supportFragmentManager.findFragmentByTag("11111") as NameDialog).requireView()
        dialog.findViewById<EditText>(R.id.DialogName).setText("新昵称")
        dialog.findViewById<View>(R.id.DialogNameOk).performClick()
        // The new nickname reaches the server record first, then shows on the screen.
        waitUntil { u.nick == "新昵称" }
        assertEquals("新昵称", acc.findViewById<TextView>(R.id.AccountManagementNameContent).text.toString())
        // Recreated with the dialog open, the screen comes back with the dialog closed, as its
        // listener is gone.
        val again = Robolectric.buildActivity(AccountManagementActivity::class.java).setup()
        again.get().click(R.id.AccountManagementNameContent)
        ShadowLooper.idleMainLooper()
        again.recreate()
        ShadowLooper.idleMainLooper()
        assertEquals(null, again.get().supportFragmentManager.findFragmentByTag("11111"))

        // Tapping the avatar row starts the picture selector with request code 1.
        val picker = picker(acc, R.id.LinearAccountManagementChangeAvatar)
        assertEquals(1, picker.requestCode)
        // A temp file holding RED_PNG's bytes serves as the picked image.
        val png = File.createTempFile("avatar", ".png").apply { writeBytes(Base64.getDecoder().decode(RED_PNG)) }
        // putIntentResult wraps the picked media the way the selector returns them.
        val picked = PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { path = png.path }))
        // Sends RESULT_OK with that data to the activity's onActivityResult as the answer to the
        // picker's request.
        shadowOf(acc).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        // The server keeps the photo as Base64 text equal to RED_PNG, so the bytes arrive
        // unchanged and unwrapped.
        waitUntil { u.photo == RED_PNG }

        acc.click(R.id.LinearAccountManagementCheckIn)
        val si = start<SettleInActivity>(shadowOf(acc).nextStartedActivity)
        val cats = si.findViewById<RecyclerView>(R.id.SettleInBusinessCategoryRecycler)
        until { cats.findViewHolderForAdapterPosition(2) != null }
        // The category list holds eleven entries.
        assertEquals(11, cats.adapter!!.itemCount)
        cats.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // After category 2 is chosen, the SettleInPositive button opens the selector, also with
        // request code 1.
        assertEquals(1, picker(si, R.id.SettleInPositive).requestCode)
        si.type(R.id.SettleInName, "张三").type(R.id.SettleInPhone, "19901000017").type(R.id.SettleInIDCard, "110105194912310021")
            .click(R.id.SettleInSubmit)
        // This ID number is refused at once, with no wait for a server answer.
        assertEquals("请输入正确的身份证号码", toast())
        // Changing only its last character to X passes, and submit toasts the form bean's text.
        si.type(R.id.SettleInIDCard, "11010519491231002X").click(R.id.SettleInSubmit)
        assertEquals("SettleInBean(isCheck=true)", toast())
    }

    /**
     * The picture selector's start, passing over other activities started before it. It waits
     * first, as PictureSelector ignores a start that follows another within 800 ms of real time.
     */
    private fun picker(a: Activity, button: Int) = Thread.sleep(800).let {
        a.findViewById<View>(button).performClick()
        // Reads the queue until the picker's intent. An empty queue ends the sequence, and first
        // then throws NoSuchElementException.
        generateSequence { shadowOf(a).nextStartedActivityForResult }
            .first { it.intent.component?.className?.startsWith("com.luck.picture") == true }
    }

    @Test
    fun loginChecksFormThenShowsServerErrors() {
        server.addUser("19901000008", "123456")
        val login = start<LogInActivity>(Intent())
        login.type(R.id.LoginPhone, "19901000008").type(R.id.LoginPassword, "").click(R.id.Login)
        ShadowLooper.idleMainLooper()
        // The checks run in order: the agreement box before an empty password, and both before the
        // server is asked.
        assertEquals("请勾选协议", toast())
        login.click(R.id.LoginCheckIsOk).click(R.id.Login)
        assertEquals("请输入密码", toast())
        login.type(R.id.LoginPassword, "wrong1").click(R.id.Login)
        // Only the server's answer rejects the wrong password, and no userkey is stored.
        waitUntil { toast() == "用户名或密码错误" }
        assertFalse(login.isFinishing)
        assertEquals("", SPUtils.getInstance().getString("userkey"))

        // In code mode the same empty field asks for a code.
        login.click(R.id.TabVerificationCode).type(R.id.LoginPassword, "").click(R.id.Login)
        assertEquals("请输入验证码", toast())
        // A seven-digit phone is refused locally.
        login.type(R.id.LoginPhone, "1990100").click(R.id.LoginVerificationCodeGet)
        assertEquals("请输入正确的手机号", toast())
        login.type(R.id.LoginPhone, "19901000018").click(R.id.LoginVerificationCodeGet)
        // An unknown phone is refused by the server, which issues no code.
        waitUntil { toast() == "该手机号未注册" }
        assertEquals(null, server.checkCode("19901000018"))
    }

    @Test
    fun registerChecksFormAndWrongCodeCreatesNoUser() {
        val reg = start<RegisteredActivity>(Intent())
        reg.type(R.id.RegisteredPhone, "1990100").type(R.id.RegisteredVerificationCod, "123456").type(R.id.RegisteredPassword, "abc123")
        // Register checks the agreement, then the phone format, then an empty code, and only then
        // asks the server.
        reg.click(R.id.Registered)
        assertEquals("请同意勾选", toast())
        reg.click(R.id.RegisteredCheckIsOk).click(R.id.Registered)
        assertEquals("请输入正确的手机号", toast())
        reg.type(R.id.RegisteredPhone, "19901000009").type(R.id.RegisteredVerificationCod, "").click(R.id.Registered)
        assertEquals("请输入验证码", toast())
        reg.type(R.id.RegisteredVerificationCod, "000000").click(R.id.Registered)
        waitUntil { toast() == "验证码错误或已过期" }
        assertFalse(reg.isFinishing)
        // A wrong code leaves no user behind.
        assertEquals(null, server.users["19901000009"])
    }

    @Test
    fun passwordAndPhoneFormsCheckInputThenShowServerErrors() {
        val u = loginAs(server, "19901000010")
        val cp = start<ChangePasswordActivity>(Intent().putExtra("phone", u.phone))
        // A confirm that differs is caught before the missing code.
        cp.type(R.id.ChangePasswordNewContent, "654321").type(R.id.ChangePasswordConfirmContent, "654322").click(R.id.ChangePasswordSubmit)
        assertEquals("两次输入的密码不一致", toast())
        cp.type(R.id.ChangePasswordConfirmContent, "654321").click(R.id.ChangePasswordSubmit)
        assertEquals("请输入验证码", toast())
        cp.type(R.id.ChangePasswordVerificationCodeContent, "000000").click(R.id.ChangePasswordSubmit)
        waitUntil { toast() == "验证码错误或已过期" }
        // A wrong code keeps the old password.
        assertEquals("123456", u.password)

        val ph = start<ChangePhoneActivity>(Intent())
        // Change phone wants the password even with the code and new phone typed in. A wrong
        // password comes back from the server, and the phone stays as it was.
        ph.type(R.id.ChangePhoneNewPhoneContent, "19901000020").type(R.id.ChangePhoneVerificationCodeContent, "000000").click(R.id.ChangePhoneSubmit)
        assertEquals("请输入密码", toast())
        ph.type(R.id.ChangePhonePasswordContent, "wrong1").click(R.id.ChangePhoneSubmit)
        waitUntil { toast() == "登录密码错误" }
        assertEquals("19901000010", u.phone)
    }

    /** The text of the latest toast: blankj's ToastUtils puts it in its own view. */
    private fun Activity.next(cls: Class<*>): Intent =
        generateSequence { shadowOf(this).nextStartedActivity }.first { it.component?.className == cls.name }

    /** Opens WebActivity with [intent] and returns what its WebView shows. */
    private fun webText(intent: Intent): String {
        val web = start<WebActivity>(intent).findViewById<WebView>(R.id.WebContent)
        // Waits for loadDataWithBaseURL, so only HTML shown through showHtml counts; a page loaded
        // by url never ends the wait.
        waitUntil { shadowOf(web).lastLoadDataWithBaseURL != null }
        return shadowOf(web).lastLoadDataWithBaseURL.data
    }

    companion object {
        /** A 1x1 red PNG. */
        const val RED_PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC"
    }
}

/**
 * setClass points any intent, even an empty or a started one, at T; setup then runs the activity
 * through create, start and resume.
 */
private inline fun <reified T : AppCompatActivity> start(intent: Intent): T =
    Robolectric.buildActivity(T::class.java, intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), T::class.java)).setup().get()

/**
 * setText replaces the field's text, and apply returns the activity for chaining.
 */
private fun <T : Activity> T.type(id: Int, text: String) = apply { findViewById<EditText>(id).setText(text) }

private fun <T : Activity> T.click(id: Int) = apply { findViewById<View>(id).performClick() }
