/*
 * Runs the login screen's logic: it requests a verification code for a phone number, logs in by
 * password or by code, and builds the agreement text with two clickable links. Each network call
 * goes through launchJSONrGo with a request block, a success block and a block that reads errMsg.
 * Results reach the activity as defUI events: toastEvent for error messages and msgEvent for login
 * results. On success the user key and id are saved with SPUtils. Callers must set type before
 * Login, because it picks both the endpoint and the empty-input prompt.
 */
package com.example.basekt.ui.signIn.viewmodel

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.signIn.LogInActivity
import com.example.basekt.utils.LoginCountDownTimerUtils

class LogInViewModel : BaseViewModel() {

    var index = 0
    var type = 0//登录方式 0，密码登录 1，验证码登录
    var mCommodityId = -1
    var mCommodityName = ""
    var mC_ID = -1
    var mB_ID = -1

    /**
     * 验证码获取
     */
    fun getVerificationCode(phone: String, textView: AppCompatTextView) {
        // The phone must pass the exact-mobile regex before any request is sent; otherwise only a
        // toast is shown.
        if (RegexUtils.isMobileExact(phone)) {
            launchJSONrGo({ myService.GetLoginCheckCode(phone) }, {
                ToastUtils.showShort("验证码发送成功")
                // The countdown starts only after a successful send, so a failed request leaves
                // textView without a timer.
                LoginCountDownTimerUtils(textView, 60000, 1000).start()
            }, {
                defUI.toastEvent.postValue(it.errMsg)
            }, {}, false)
        } else ToastUtils.showShort("请输入正确的手机号")

    }

    fun Login(phone: String, PasswordAndVerificationCode: String, activity: LogInActivity) {
        // Only an empty string is rejected here; whitespace passes, and phone is not checked in
        // this method at all.
        if (PasswordAndVerificationCode.isEmpty()) {
            ToastUtils.showShort(if (type == 0) "请输入密码" else "请输入验证码")
            return
        }
        // Any type other than 0 falls through to the code login, not just 1.
        if (type == 0)//密码登录
            launchJSONrGo(
                { myService.SignIn(phone, PasswordAndVerificationCode) },
                {
                    // code 1 marks a password login and code 2 marks a code login. Observers
                    // use this to tell the two results apart.
                    defUI.msgEvent.postValue(Message(1, obj = it, arg1 = 1))
                    // Both login paths write the same two keys, so each successful login
                    // overwrites the previous user's values.
                    SPUtils.getInstance().put("userkey", it.getString("UserKey"))
                    SPUtils.getInstance().put("UserId", it.getIntValue("UserId"))
                },
                {
                    defUI.toastEvent.postValue(it.errMsg)
                },
                {
                },
                true
            )
        else launchJSONrGo(
            { myService.GetUserByCheckCode(phone, PasswordAndVerificationCode) },
            {
                defUI.msgEvent.postValue(Message(2, obj = it, arg1 = 1))
                SPUtils.getInstance().put("userkey", it.getString("UserKey"))
                SPUtils.getInstance().put("UserId", it.getIntValue("UserId"))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
            },
            {
            },
            true
        )//验证码登录
    }

    /**
     * 用户协议及隐私政策
     */

    fun agreement(textView: AppCompatTextView, activity: LogInActivity) {
        // The pieces are appended in order, and create() returns the assembled text for textView.
        SpanUtils
            .with(textView)
            .append("登录即表示同意")
            .append("《用户协议》")
            .setClickSpan(
                object : ClickableSpan() {
                    // The two links differ only in the title put in the Bundle; nothing else tells
                    // WebActivity which page to show.
                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString("title","用户协议")
                        activity.startActivity(WebActivity::class.java,bundle)
                    }

                    // Calling super first keeps the default span styling, and the two lines after
                    // it then switch the link to white with no underline.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = (ColorUtils.string2Int("#FFFFFF"))
                        ds.isUnderlineText = false

                    }
                }
            )
            .append("及")
            .append("《隐私政策》")
            .setClickSpan(
                object : ClickableSpan() {
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = (ColorUtils.string2Int("#FFFFFF"))
                        ds.isUnderlineText = false
                    }

                    override fun onClick(widget: View) {
                        val bundle = Bundle()
                        bundle.putString("title","隐私政策")
                        activity.startActivity(WebActivity::class.java,bundle)
                    }
                }
            )
            .create()
    }

}
