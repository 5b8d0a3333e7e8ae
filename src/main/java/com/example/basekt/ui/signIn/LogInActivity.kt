/*
 * Drives the login screen. It reads optional return-target extras into the view model and wires
 * the password and verification-code tabs, the agreement checkbox and the navigation links, then
 * hands the typed phone and secret to LogInViewModel. Both tabs share the LoginPassword field;
 * only its hint, its masking and viewModel.type change between them. Results come back as Message
 * objects in handleEvent, where codes 1 and 2 send the user to the screen recorded in
 * viewModel.index and close this one.
 */
package com.example.basekt.ui.signIn

import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.classification.activity.ProductDetailsActivity
import com.example.basekt.ui.mine.activity.ChangePasswordActivity
import com.example.basekt.ui.signIn.viewmodel.LogInViewModel
import com.gyf.immersionbar.ImmersionBar

class LogInActivity : BaseActivity<LogInViewModel>() {

    override fun layoutId(): Int {
        return R.layout.activity_log_in
    }

    override fun initDataAndView() {
        val bundle = intent?.extras
        // Runs only when the launching intent carries extras. Missing keys fall back to -1 or an
        // empty name, and the "please log in first" toast appears only in this case.
        bundle?.run {
            viewModel.index =                 getInt("login_index", -1)
            viewModel.mCommodityId =                 getInt("commodity_id", -1)
            viewModel.mCommodityName = getString("commodity_name", "")
            viewModel.mC_ID = getInt("c_id", -1)
            viewModel.mB_ID = getInt("b_id", -1)
            ToastUtils.showShort("请先登录")
        }
        findViewById<AppCompatImageView>(R.id.TopBack).setOnClickListener { finish() }
        // The password tab sets type 0 and a masked field. The code-tab listener below mirrors it
        // with type 1, an unmasked field and the get-code button shown.
        findViewById<AppCompatTextView>(R.id.TabPassword).setOnClickListener {
            findViewById<View>(R.id.TabPasswordView).visibility = View.VISIBLE
            findViewById<View>(R.id.TabVerificationCodeView).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.LoginVerificationCodeGet).visibility = View.GONE
            viewModel.type = 0
            findViewById<AppCompatEditText>(R.id.LoginPassword).hint = "密码"
            findViewById<AppCompatEditText>(R.id.LoginPassword).transformationMethod = PasswordTransformationMethod.getInstance()
        }
        findViewById<AppCompatTextView>(R.id.TabVerificationCode).setOnClickListener {
            findViewById<View>(R.id.TabPasswordView).visibility = View.GONE
            findViewById<View>(R.id.TabVerificationCodeView).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.LoginVerificationCodeGet).visibility = View.VISIBLE
            viewModel.type = 1
            findViewById<AppCompatEditText>(R.id.LoginPassword).hint = "验证码"
            findViewById<AppCompatEditText>(R.id.LoginPassword).transformationMethod =
                HideReturnsTransformationMethod.getInstance()
        }
        // Forwards whatever is in the phone field, possibly empty, under the "phone" key.
        findViewById<AppCompatTextView>(R.id.LoginForgotPassword).setOnClickListener { startActivity(ChangePasswordActivity::class.java, Bundle().apply { putString("phone", findViewById<AppCompatEditText>(R.id.LoginPhone).text.toString()) }) }
        findViewById<AppCompatTextView>(R.id.LoginSignUpNow).setOnClickListener { startActivity(RegisteredActivity::class.java) }
        findViewById<AppCompatTextView>(R.id.LoginVerificationCodeGet).setOnClickListener {
            // Passes the get-code button itself along with the raw phone text; nothing checks the
            // number here.
            viewModel.getVerificationCode(
                findViewById<AppCompatEditText>(R.id.LoginPhone).text.toString(),
                findViewById(R.id.LoginVerificationCodeGet)
            )
        }
        // Toggles the selected flag rather than the checked state, and the login handler below
        // reads this same flag.
        findViewById<AppCompatCheckBox>(R.id.LoginCheckIsOk).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.LoginCheckIsOk).isSelected =
                !findViewById<AppCompatCheckBox>(R.id.LoginCheckIsOk).isSelected
        }
        findViewById<AppCompatTextView>(R.id.Login).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.LoginCheckIsOk).isSelected) {
                // The second argument is whatever the shared field holds, a password or a code
                // depending on the active tab; viewModel.type, set by the tabs, records which one
                // it is.
                viewModel.Login(
                    findViewById<AppCompatEditText>(R.id.LoginPhone).text.toString(),
                    findViewById<AppCompatEditText>(R.id.LoginPassword).text.toString(),
                    this
                )
            } else {
                ToastUtils.showShort("请勾选协议")
            }
        }
        viewModel.agreement(findViewById(R.id.LoginCheckPrompt), this)
        // Starts the shared field masked to match the password tab. Without this line it keeps the
        // layout's own setting until a tab is tapped.
        findViewById<AppCompatEditText>(R.id.LoginPassword).transformationMethod = PasswordTransformationMethod.getInstance()
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            // Either code leads away from this screen. For example, if the screen was launched
            // with login_index 3 and commodity_id 42, the user lands on ProductDetailsActivity
            // with commodity_id 42. Any other index, including the -1 default, starts nothing but
            // still finishes.
            1, 2 -> {
                val bundle = Bundle()
                when (viewModel.index) {
                    // Indices 1 and 2 both return to MainActivity, passing index 3 or 4
                    // respectively.
                    1 -> {
                        bundle.putInt("index", 3)
                        startActivity(MainActivity::class.java, bundle)
                    }

                    2 -> {
                        bundle.putInt("index", 4)
                        startActivity(MainActivity::class.java, bundle)
                    }

                    3 -> {
                        bundle.putInt("commodity_id", viewModel.mCommodityId)
                        startActivity(ProductDetailsActivity::class.java, bundle)
                    }

                    4 -> {
                        bundle.putString("commodity_name", viewModel.mCommodityName)
                        bundle.putInt("c_id", viewModel.mC_ID)
                        bundle.putInt("b_id", viewModel.mB_ID)
                        startActivity(CommodityListActivity::class.java, bundle)
                    }
                }
                finish()
            }
        }
    }

    /**
     * reset() clears earlier settings on this ImmersionBar instance; the status bar is then made
     * transparent, and init() applies the result.
     */
    override fun ImmersionBar() {
        super.ImmersionBar()
        ImmersionBar.with(this).run {
            reset()
            transparentStatusBar()
            init()
        }
    }
}
