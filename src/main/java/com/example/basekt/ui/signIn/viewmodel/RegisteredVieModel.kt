/*
 * Drives the registration screen: it checks the phone number locally, requests and verifies a
 * verification code, registers the user, and builds the agreement text with two clickable links.
 * Each network call goes through launchJSONrGo with a request block, a success callback and an
 * error callback. Server errors are posted to defUI.toastEvent, while local input errors show a
 * toast directly. Registration is sent only from inside the success callback of the code check.
 */
package com.example.basekt.ui.signIn.viewmodel

import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.activity.WebActivity
import com.example.basekt.ui.signIn.RegisteredActivity
import com.example.basekt.utils.LoginCountDownTimerUtils

class RegisteredVieModel : BaseViewModel() {


    /**
     * A number that fails RegexUtils.isMobileExact returns before any request is made.
     */
    fun getVerificationCode(phone: String, textView: AppCompatTextView) {
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        launchJSONrGo(
            { myService.GetPhoneCheckCode(phone) },
            {
                ToastUtils.showShort("验证码发送成功")
                // The countdown on textView is created only on success, so a failed send starts no
                // timer.
                LoginCountDownTimerUtils(textView, 60000, 1000).start()
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            false
        )
    }

    /**
     * Checks run in order: phone, then code, then password. The first failure shows its toast and
     * returns, so one tap gives at most one message. Only empty strings fail here; whitespace-only
     * input passes.
     */
    fun Registered(phone: String, verificationCode: String, password: String) {
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (verificationCode.isEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }
        if (password.isEmpty()) {
            ToastUtils.showShort("请输入密码")
            return
        }

        // 先校验验证码，通过后再注册
        launchJSONrGo(
            { myService.GetCheckPhoneCheckCode(phone, verificationCode) },
            {
                // Because this call sits in the success callback, a rejected code never reaches
                // PostRegisterUser. On success, the registration result travels to the screen as
                // the obj of a Message.
                launchJSONrGo(
                    { myService.PostRegisterUser(phone, password) },
                    { defUI.msgEvent.postValue(Message(2, obj = it, arg1 = 1)) },
                    {
                        defUI.toastEvent.postValue(it.errMsg)
                    },
                    {},
                    false
                )
            },
             {
                // Failures from the code check and from registration are reported the same way, as
                // a toast of errMsg.
                defUI.toastEvent.postValue(it.errMsg)
            },
            {},
            false
        )
    }

    /**
     * Both links open WebActivity and differ only in the title string put in the bundle.
     */
    fun agreement(textView: AppCompatTextView, activity: RegisteredActivity) {
        SpanUtils.with(textView)
            .append("登录即表示同意")
            .append("《用户协议》")
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString("title", "用户协议")
                    activity.startActivity(WebActivity::class.java, bundle)
                }

                override fun updateDrawState(ds: TextPaint) { //修改样式
                    // The super call runs first to keep the default link paint; only the color and
                    // underline are then changed.
                    super.updateDrawState(ds)
                    ds.color = ColorUtils.string2Int("#FFFFFF") //设置文字颜色
                    ds.isUnderlineText = false //去掉下划线
                }
            })
            .append("及")
            .append("《隐私政策》")
            .setClickSpan(object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) { //修改样式
                    super.updateDrawState(ds)
                    ds.color = ColorUtils.string2Int("#FFFFFF") //设置文字颜色
                    ds.isUnderlineText = false //去掉下划线
                }

                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString("title", "隐私政策")
                    activity.startActivity(WebActivity::class.java, bundle)
                }
            }).create()
    }

}
