/*
 * Loads one page of up to 10 messages for the userkey saved in SPUtils and fills mAdapter with
 * each object from the response's "List" array. Success posts Message code 1 carrying the whole
 * response; failure shows a toast and posts code 0.
 */
package com.example.basekt.ui.mine.viewmodel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.adapter.MessageAdapter

class MessageViewModel : BaseViewModel() {

    /**
     * Sent as the page number on every request; it starts at 1 and nothing here changes it, so
     * callers must update it before GetMessages to load another page.
     */
    var page = 1

    val mAdapter = MessageAdapter(null)

    fun GetMessages(){
        launchJSONrGo(
            block = {
                val key = SPUtils.getInstance().getString("userkey")
                myService.GetMessages(key,page,10)
            },
            success = {
                val list = arrayListOf<JSONObject>()
                val array = it.getJSONArray("List")
                for (i in 0 until array.size){
                     val obj= array.getJSONObject(i)
                    list.add(obj)
                }
                mAdapter.setList(list)
                defUI.msgEvent.postValue(Message(1,obj = it))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0,obj = it))
            },
            {},
            false
        )

    }
}
