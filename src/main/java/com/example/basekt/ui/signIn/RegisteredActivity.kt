/*
 * Drives the sign-up screen. It collects the phone, verification code and password, allows
 * submission only when the agreement checkbox is selected, and passes code requests and
 * registration to RegisteredVieModel. Results come back through handleEvent: code 2 shows a
 * success toast and closes the screen, and other codes are left to the base class.
 */
package com.example.basekt.ui.signIn

import android.os.Bundle
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.ToastUtils
import com.example.basekt.ui.mine.activity.ChangePasswordActivity
import com.example.basekt.ui.signIn.viewmodel.RegisteredVieModel
import com.gyf.immersionbar.ImmersionBar

class RegisteredActivity:BaseActivity<RegisteredVieModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_registered
    }

    override fun initDataAndView() {
        findViewById<AppCompatImageView>(R.id.TopBack).setOnClickListener {
            finish()
        }
        // Passes the get-code button itself with the raw phone text; the number is not checked
        // here.
        findViewById<AppCompatTextView>(R.id.RegisteredVerificationCodeGet).setOnClickListener {
            viewModel.getVerificationCode(
                findViewById<AppCompatEditText>(R.id.RegisteredPhone).text.toString(),
                findViewById(R.id.RegisteredVerificationCodeGet)
            )
        }
        // Reads the selected flag that the checkbox listener below toggles, not the checked state.
        // Until that flag is set, a tap only shows a toast asking for consent.
        findViewById<AppCompatTextView>(R.id.Registered).setOnClickListener {
            if (findViewById<AppCompatCheckBox>(R.id.RegisteredCheckIsOk).isSelected) {
                viewModel.Registered(
                    findViewById<AppCompatEditText>(R.id.RegisteredPhone).text.toString(),
                    findViewById<AppCompatEditText>(R.id.RegisteredVerificationCod).text.toString(),
                    findViewById<AppCompatEditText>(R.id.RegisteredPassword).text.toString()
                )
            } else {
                ToastUtils.show("请同意勾选")
            }
        }
        // Sends the typed phone, possibly empty, to the password-change screen under the "phone"
        // key.
        findViewById<AppCompatTextView>(R.id.RegisteredForgotPassword).setOnClickListener { startActivity(ChangePasswordActivity::class.java, Bundle().apply { putString("phone", findViewById<AppCompatEditText>(R.id.RegisteredPhone).text.toString()) }) }
        // Opens the login screen without finishing this one, so both stay in the back stack.
        findViewById<AppCompatTextView>(R.id.RegisteredLogInNow).setOnClickListener { startActivity(LogInActivity::class.java) }
        findViewById<AppCompatCheckBox>(R.id.RegisteredCheckIsOk).setOnClickListener {
            findViewById<AppCompatCheckBox>(R.id.RegisteredCheckIsOk).isSelected =
                !findViewById<AppCompatCheckBox>(R.id.RegisteredCheckIsOk).isSelected
        }
        viewModel.agreement(findViewById(R.id.RegisteredCheckPrompt), this)
    }

    override fun ImmersionBar() {
        super.ImmersionBar()
        ImmersionBar.with(this).run {
            reset()
            transparentStatusBar()
            init()
        }
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            // finish() returns to whichever screen opened this one.
            2 -> {
                ToastUtils.show("注册成功")
                finish()
            }
        }
    }
}
