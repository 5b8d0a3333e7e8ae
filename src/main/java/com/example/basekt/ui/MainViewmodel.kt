/*
 * Holds the pager adapter set by MainActivity and runs a login request through launchFilterGo. On
 * success it posts message code 1 carrying the "aaa" JSON object; on error it posts the error text
 * as a toast.
 */
package com.example.basekt.ui

import androidx.lifecycle.MutableLiveData
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message

class MainViewmodel : BaseViewModel() {
    lateinit var Adapter:pagerAdapter
    val bbb=MutableLiveData<String>()

    fun login(phone:String,password:String){
        launchFilterGo(
            block = {
                myService.login(phone=phone,password=password)
            },
            success = {
                defUI.msgEvent.postValue(Message(1,obj = it.getJSONObject("aaa"),arg1 = 0))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)

            },
            begin = {

            }
        )
    }
}
