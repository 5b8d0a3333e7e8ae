/*
 * Loads and saves the user's profile under the "userkey" value stored in SPUtils, and reports the
 * results to the screen through defUI toast and message events.
 */
package com.example.basekt.ui.mine.viewmodel

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.utils.Base64Helper

class AccountManagementViewModel : BaseViewModel() {
    var type=-1//0 本地图片  其他 网络图片
    var nick=""
    var path=""
    var phone=""

    fun getUser() {
        launchJSONrGo(
            { myService.GetUser(SPUtils.getInstance().getString("userkey")) }, {
                // Success posts code 1 carrying the fetched user; a failure in either call toasts
                // the error, then posts code 0.
                defUI.msgEvent.postValue(Message(1, obj = it, arg1 = 1))
            }, { error ->
                defUI.toastEvent.postValue(error.errMsg)
                defUI.msgEvent.postValue(Message(0))
            }, isShowDialog = true)
    }


    fun modifyUser(){
        launchJSONrGo({
            // type picks the encoder: 0 reads path as a local image, and any other value loads it
            // online before Base64 encoding.
            myService.SaveUserInfo(SPUtils.getInstance().getString("userkey"),if (type==0)
                Base64Helper.imageToBase64(path) else Base64Helper.ImageToBase64ByOnline(path),
                nick,"1","123","1","2021-10-20")
        },{
            ToastUtils.showShort("修改成功")
        },{
            error ->
            defUI.toastEvent.postValue(error.errMsg)
            defUI.msgEvent.postValue(Message(0))
        }, isShowDialog = true)
    }

}
