/*
 * Backs a payment-method picker screen. getPaymentTypes fetches the enabled methods, turns the
 * Alipay and WeChat entries into PayMoneyBean rows and hands mList to mAdapter. init wires
 * single-choice clicks on those rows. pay reads the checked row's id, requests payment data for
 * orderIds, and posts a message event coded by the name of the first returned entry. A failure in
 * either request posts a toast and dismisses the dialog.
 */
package com.example.basekt.ui.shoppingCart.viewmodel

import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.PayMoneyBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable
import com.example.basekt.ui.shoppingCart.adapter.PayMoneyAdapter

class PayMoneyViewModel : BaseViewModel() {


    /**
     * Created with null data; its rows come only from setList in getPaymentTypes.
     */
    val mAdapter: PayMoneyAdapter = PayMoneyAdapter(null)
    var mList: MutableList<PayMoneyBean> = mutableListOf()

    /**
     * Sent unchanged to GetPaymentList by pay.
     */
    var orderIds: String = ""

    /**
     * Overwritten by pay with the checked row's id; if no row is checked it keeps its earlier
     * value, "" at first.
     */
    var id: String = ""

    var price: Float = 0.0f

    fun init() {
        mAdapter.setOnItemClickListener { adapter, view, position ->

            // single choice: only the clicked payment type stays checked
            for (s in adapter.data) {
                (s as PayMoneyBean).isCheck = false
            }

            (adapter.data[position] as PayMoneyBean).isCheck = true

            adapter.notifyDataSetChanged()
        }
    }

    fun pay() {
        // If several rows were checked the last one would win, but after any click the listener in
        // init leaves exactly one checked.
        mAdapter.data.forEachIndexed { index, item ->
            if (item.isCheck) {
                id = item.id
            }
        }
        launchJSONrGo({
            myService.GetPaymentList(SPUtils.getInstance().getString("userkey"), orderIds, id)
        }, {
            // message code: 1 = Alipay, 2 = WeChat Pay, 0 = other
            when (it.getJSONArray("data").getJSONObject(0).getString("name")) {
                "支付宝支付" -> {
                    defUI.msgEvent.postValue(Message(1, obj = it))
                }
                "微信支付" -> {
                    defUI.msgEvent.postValue(Message(2, obj = it))
                }
                else -> {
                    defUI.msgEvent.postValue(Message(0, obj = it))
                }
            }
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            defUI.dismissDialog.call()
        }, {}, true)

    }

    fun getPaymentTypes() {
        launchJSONrGo({
            myService.GetEnablePaymentList(SPUtils.getInstance().getString("userkey"))
        }, {


            // Holds only the most recently built row; the list shown is mList.
            var payMoneyBean: PayMoneyBean? = null

            val data = it.getJSONArray("data")
            for (index in 0 until data.size) {
                if (data.getJSONObject(index).getString("name") == "支付宝支付") {
                    val id = data.getJSONObject(index).getString("id")
                    payMoneyBean = PayMoneyBean(
                        R.mipmap.pay_alipay,
                        "支付宝支付",
                        id,
                        false
                    )
                    mList.add(payMoneyBean)
                }

                if (data.getJSONObject(index).getString("name") == "微信支付") {
                    val id = data.getJSONObject(index).getString("id")
                    // The WeChat row starts checked, so it is the default choice, while Alipay
                    // starts unchecked.
                    payMoneyBean = PayMoneyBean(
                        R.mipmap.pay_wechat,
                        "微信支付",
                        id,
                        true
                    )
                    mList.add(payMoneyBean)
                }
            }
            // mList is never cleared here, so each call appends to the entries from earlier calls.
            mAdapter.setList(mList)
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            defUI.dismissDialog.call()
        }, {}, true)
    }
}
