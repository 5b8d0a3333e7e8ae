/*
 * Validates a change-password form, then runs two server calls in sequence: the entered code is
 * checked with the phone and the stored "userkey", and the "certificate" returned on success is
 * passed to PostChangePassword. A separate call requests the SMS code and starts a countdown on
 * the given text view. Results reach the UI through defUI events.
 */
package com.example.basekt.ui.mine.viewmodel

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.CountDownTimerUtils

class ChangePasswordViewModel : BaseViewModel() {

    /**
     * 获取短信验证码
     */
    fun getVerificationCode(phone: String, textView: AppCompatTextView) {
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        launchJSONrGo({
            myService.GetPhoneOrEmailCheckCode(phone)
        }, {
            // The countdown runs 60000 ms in 1000 ms ticks and starts only after the code request
            // succeeds.
            CountDownTimerUtils(textView, 60000, 1000).start()
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {
        }, true)
    }

    /**
     * 提交
     */
    fun Submit(phone: String, verificationCode: String, passwordNew: String, passwordConfirm: String) {
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (passwordNew.isEmpty()) {
            ToastUtils.showShort("请输入新密码")
            return
        }
        if (passwordConfirm.isEmpty()) {
            ToastUtils.showShort("请再次输入新密码")
            return
        }
        // Length checks come after the emptiness checks, so an empty field gets its own prompt
        // first.
        if (passwordNew.length < 6) {
            ToastUtils.showShort("不可少于6位")
            return
        }
        if (passwordConfirm.length < 6) {
            ToastUtils.showShort("不可少于6位")
            return
        }
        // Because the two fields must match, sending passwordConfirm later is the same as sending
        // passwordNew.
        if (passwordNew != passwordConfirm) {
            ToastUtils.showShort("两次输入的密码不一致")
            return
        }
        if (verificationCode.isEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }

        // This dialog is dismissed on failure of either request or on final success in
        // PostChangePassword, not after the code check alone.
        defUI.showDialog.call()
        launchJSONrGo({
            val userkey = SPUtils.getInstance().getString("userkey")
            myService.GetCheckPhoneOrEmailCheckCode(phone, verificationCode, userkey)
        }, {
            val certificate = it.getString("certificate")
            PostChangePassword(certificate, passwordConfirm)
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            defUI.dismissDialog.call()
        }, {
        }, false)
    }

    /**
     * Expects a certificate from a successful code check.
     */
    fun PostChangePassword(certificate: String, password: String){
        launchJSONrGo({
            val userkey = SPUtils.getInstance().getString("userkey")
            myService.PostChangePassword(userkey, certificate, password)
        }, {
            // Message(1) tells the observer the password was changed.
            defUI.msgEvent.postValue(Message(1))
            defUI.dismissDialog.call()
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            defUI.dismissDialog.call()
        }, {
        }, false)
    }
}
