/*
 * This screen changes the account phone. The user types a new number, requests a verification code
 * for it, then submits number, password and code together. Message code 1 from the view model
 * shows a success toast and finishes.
 */
package com.example.basekt.ui.mine.activity

import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.ChangePhoneViewModel

class ChangePhoneActivity : BaseActivity<ChangePhoneViewModel>() {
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
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener {
            finish()
        }
        findViewById<AppCompatTextView>(R.id.ChangePhoneVerificationCodeGet).setOnClickListener {
            // The code is requested for the newly typed number, read at click time.
            viewModel.getVerificationCode(findViewById<AppCompatEditText>(R.id.ChangePhoneNewPhoneContent).text.toString(),findViewById<AppCompatTextView>(R.id.ChangePhoneVerificationCodeGet))
        }
        findViewById<AppCompatTextView>(R.id.ChangePhoneSubmit).setOnClickListener {
            // Arguments go in the order new phone, password, verification code.
            viewModel.Submit(findViewById<AppCompatEditText>(R.id.ChangePhoneNewPhoneContent).text.toString(),findViewById<AppCompatEditText>(R.id.ChangePhonePasswordContent).text.toString(),findViewById<AppCompatEditText>(R.id.ChangePhoneVerificationCodeContent).text.toString())
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_change_phone
    }

}
