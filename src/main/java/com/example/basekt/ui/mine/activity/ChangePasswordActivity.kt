/*
 * This screen resets a password. It shows the phone passed in the "phone" extra and requests a
 * verification code for that number. Submit hands the phone, code, new password and confirmation
 * to the view model. Message code 1 shows a success toast and closes the screen.
 */
package com.example.basekt.ui.mine.activity

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.ChangePasswordViewModel

class ChangePasswordActivity : BaseActivity<ChangePasswordViewModel>() {
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when(msg.code)
        {
            1->{
                ToastUtils.showShort("修改成功")
                finish()
            }
        }
    }

    override fun initDataAndView() {
        intent.extras?.let {
            // The phone arrives from AccountManagementActivity's bundle. A missing key leaves the
            // field as "".
            findViewById<AppCompatTextView>(R.id.ChangePasswordPhoneContent).text=it.getString("phone","")
        }
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.ChangePasswordVerificationCodeGet).setOnClickListener {
            // The number is read from the displayed label at click time. The button view is passed
            // along with it.
            viewModel.getVerificationCode(findViewById<AppCompatTextView>(R.id.ChangePasswordPhoneContent).text.toString(),findViewById<AppCompatTextView>(R.id.ChangePasswordVerificationCodeGet))
        }
        findViewById<AppCompatTextView>(R.id.ChangePasswordSubmit).setOnClickListener {
            // All four values are read when the button is clicked. Checking the code and whether
            // the two passwords match is left to Submit.
            viewModel.Submit(findViewById<AppCompatTextView>(R.id.ChangePasswordPhoneContent).text.toString(),findViewById<AppCompatEditText>(R.id.ChangePasswordVerificationCodeContent).text.toString(),findViewById<AppCompatEditText>(R.id.ChangePasswordNewContent).text.toString(),findViewById<AppCompatEditText>(R.id.ChangePasswordConfirmContent).text.toString())
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_change_password
    }

}
