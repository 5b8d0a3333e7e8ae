/*
 * Loads the user's deliverable shipping addresses into a list adapter and sets a default address,
 * each via a launchJSONrGo call that sends the "userkey" preference. On success, setting a default
 * reloads the list so the adapter shows the change. Errors from either call are posted as a toast.
 */
package com.example.basekt.ui.mine.viewmodel

import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.CanDeliveAddress
import com.example.basekt.Bean.MyAddressBean
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.mine.adapter.MyAddressAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class MyAddressViewModel : BaseViewModel() {
    val mAdapter= MyAddressAdapter(null)
     var mList: MutableList<CanDeliveAddress> = ArrayList()
    var from=""
    fun GetShippingAddressList(){
        launchJSONrGo(
            { myService.GetShippingAddressList(SPUtils.getInstance().getString("userkey")) },
            {
                // Clearing first keeps a repeated load from duplicating rows in the shared mList.
                mList.clear()
                // The response is turned back into JSON and parsed as MyAddressBean, whatever type
                // it arrives as.
                var bean = Gson().fromJson<MyAddressBean>(
                    Gson().toJson(it),
                    object : TypeToken<MyAddressBean>() {}.type
                )
                mList.addAll(bean.shippingAddress.canDeliveAddressList)

                mAdapter.setList(mList)
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            true
        )
    }
    fun PostSetDefaultAddress(addId:String){
        launchJSONrGo(
            { myService.PostSetDefaultAddress(SPUtils.getInstance().getString("userkey"),addId) },
            {
                // Re-fetching after success lets the adapter show the new default.
                GetShippingAddressList()
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            true
        )
    }
}
