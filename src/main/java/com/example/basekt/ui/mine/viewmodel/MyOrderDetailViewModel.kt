/*
 * Loads one order's detail and sends confirm or close requests for it. Each request goes through
 * launchJSONrGo with the "userkey" string from SPUtils and shows a loading dialog. Results reach
 * the UI as defUI.msgEvent codes: 1 with the response after a detail load, 3 after confirm and 2
 * after close. Every failure posts the error text to toastEvent and then sends code 0.
 */
package com.example.basekt.ui.mine.viewmodel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.adapter.MyOrderDetailAdapter

class MyOrderDetailViewModel : BaseViewModel() {
    var mList = mutableListOf<JSONObject>()
    var totalPrice: Float = 0.0f
    val mAdapter = MyOrderDetailAdapter(null)
    /**
     * Both status and orderId stay -1 until a detail load succeeds.
     */
    var status = -1
    var orderId: Long = -1
    fun GetOrderDetail(id: Long) {

        launchJSONrGo(
            {
                myService.GetOrderDetail(
                    SPUtils.getInstance().getString("userkey"),
                    id
                )
            },
            {
                // Clearing first makes a reload replace the rows instead of appending to them. A
                // missing or empty "OrderItem" array leaves the adapter with an empty list.
                mList.clear()
                if (it.getJSONArray("OrderItem") != null && !it.getJSONArray("OrderItem")
                        .isNullOrEmpty()
                ) {
                    // Adds each item object in array order; for 3 items, i runs from 0 to 2.
                    for (i in 0..it.getJSONArray("OrderItem").size - 1) {
                        var json =
                            it.getJSONArray("OrderItem").getJSONObject(i)
                        mList.add(json)
                    }
                }
                mAdapter.setNewInstance(mList)
                status = it.getJSONObject("Order").getIntValue("orderStatus")
                orderId = it.getJSONObject("Order").getLongValue("Id")
                // The whole response goes along so the observer can read fields beyond those
                // stored here.
                defUI.msgEvent.postValue(Message(1, null, it))
            },
            {
                //请求错误的处理
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            {}, isShowDialog = true
        )
    }

    /**
     * The orderId parameter shadows the field, so the caller must pass the id, for example the
     * field set by GetOrderDetail.
     */
    fun PostConfirmOrder(orderId: Long) {
        launchJSONrGo(
            {
                myService.PostConfirmOrder(SPUtils.getInstance().getString("userkey"), orderId)
            },
            {

                defUI.msgEvent.postValue(Message(3))
            },
            {
                //请求错误的处理
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            {}, isShowDialog = true
        )
    }

    fun PostCloseOrder(orderId: Long) {
        launchJSONrGo(
            {
                myService.PostCloseOrder(SPUtils.getInstance().getString("userkey"), orderId)
            },
            {

                defUI.msgEvent.postValue(Message(2))
            },
            {
                //请求错误的处理
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },
            {}, isShowDialog = true
        )
    }
}
