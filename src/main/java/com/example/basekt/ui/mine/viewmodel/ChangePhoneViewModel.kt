/*
 * Validates phone-change input locally, then sends requests through launchJSONrGo: one asks for a
 * check code and the other submits the new number. Both attach the "userkey" string from SPUtils
 * and post server error messages to defUI.toastEvent.
 */
package com.example.basekt.ui.mine.viewmodel

import androidx.appcompat.widget.AppCompatTextView

import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.CountDownTimerUtils

class ChangePhoneViewModel : BaseViewModel() {

    /**
     * 验证码
     * 改变手机号获取验证码接口
     */
    fun getVerificationCode(phone: String, textView: AppCompatTextView) {
        // isMobileExact rejects a malformed number before any request, so an invalid phone costs
        // no network call.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        launchJSONrGo(
            {
                myService.UserCenterGetPhoneCheckCode(
                    phone, SPUtils.getInstance().getString("userkey")
                )
            }, {
                ToastUtils.showShort("验证码发送成功")
                // The countdown starts only in the success callback, so a failed send does not
                // start it.
                CountDownTimerUtils(textView, 60000, 1000).start()
            }, {
                defUI.toastEvent.postValue(it.errMsg)
            }, {
            }, true
        )
    }


    /**
     * 提交
     * @param phone 手机号
     * @param password 密码
     * @param verificationCode 验证码
     */
    fun Submit(phone: String, password: String, verificationCode: String) {
        // The checks run phone first, then password, then code, and only the first failure is
        // reported.
        if (!RegexUtils.isMobileExact(phone)) {
            ToastUtils.showShort("请输入正确的手机号")
            return
        }
        if (password.isEmpty()) {
            ToastUtils.showShort("请输入密码")
            return
        }
        if (verificationCode.isEmpty()) {
            ToastUtils.showShort("请输入验证码")
            return
        }
        launchJSONrGo(
            {
                myService.UpdateUserContact(
                    phone, verificationCode, password, SPUtils.getInstance().getString("userkey")
                )
            }, {
                // Success is reported as Message(1) on msgEvent rather than as a toast, so whoever
                // observes that event decides what happens next.
                defUI.msgEvent.postValue(Message(1))
            }, {
                defUI.toastEvent.postValue(it.errMsg)
            }, {
            }, true
        )
    }

}
