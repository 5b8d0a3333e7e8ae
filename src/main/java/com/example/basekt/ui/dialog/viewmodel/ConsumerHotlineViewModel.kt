/*
 * Fetches the service phone number and shows it through the phone list adapter, or posts the error
 * message as a toast.
 */
package com.example.basekt.ui.dialog.viewmodel

import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.dialog.adapter.PhoneListAdapter

class ConsumerHotlineViewModel:BaseViewModel() {

    val mAdapter: PhoneListAdapter =PhoneListAdapter(null)
    val mList:MutableList<String> = mutableListOf()
    fun GetServiceTel(){
        launchJSONrGo({myService.GetServiceTel()},{
            // Each call appends another entry to mList.
            mList.add(it.getString("msg"))
            mAdapter.setList(mList)
        },{
          defUI.toastEvent.postValue(it.errMsg)
        },{},false)
    }
}
