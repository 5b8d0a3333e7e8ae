/*
 * Requests three documents from myService and posts each result to defUI.msgEvent under its own
 * code (1, 2 or 3), so one observer can tell them apart; any failure posts its errMsg to
 * toastEvent instead.
 */
package com.example.basekt.ui.mine.viewmodel

import com.alibaba.fastjson.JSONObject
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable

class WebViewModel : BaseViewModel() {
    fun GetAboutUs() {
        launchJSONrGo({
            myService.GetAboutUs()
        }, {
            // Only this result also sets arg1 to 1.
            defUI.msgEvent.postValue(Message(1, obj = it, arg1 = 1))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {
        }, false)
    }

    fun GetPrivacyAgreement() {
        launchJSONrGo({
            myService.GetPrivacyAgreement()
        }, {
            // Code 2 marks the privacy agreement result; the user agreement uses code 3.
            defUI.msgEvent.postValue(Message(2, obj = it))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {
        }, false)
    }

    fun GetUserAgreement() {
        launchJSONrGo({
            myService.GetUserAgreement()
        }, {
            defUI.msgEvent.postValue(Message(3, obj = it))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {
        }, false)
    }
}
