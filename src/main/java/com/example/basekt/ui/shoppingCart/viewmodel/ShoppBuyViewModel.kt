/*
 * Backs an order-confirmation screen by loading cart groups into the adapter, summing the checked
 * items into a styled total and submitting orders. init must run before GenerateOrders, because it
 * builds the cart id string that call sends. CalculateTheTotalPrice must run before
 * GetSubmitModel, because it fills skuId and count. Server results are posted on defUI.msgEvent as
 * Message codes 1 (default address), 2 (cart order) and 3 (buy now), and errors are posted as
 * toasts.
 */
package com.example.basekt.ui.shoppingCart.viewmodel

import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.Bean.ShoppBuyBean
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.SystemUtil
import com.example.basekt.ui.shoppingCart.adapter.ShoppBuyAdapter
import java.text.DecimalFormat

class ShoppBuyViewModel : BaseViewModel() {

    var mData: MutableList<ShoppCart>? = null
    val mAdapter: ShoppBuyAdapter = ShoppBuyAdapter(null)
    var mList: MutableList<ShoppBuyBean> = ArrayList()
    /**
     * CalculateTheTotalPrice adds onto this without resetting it, so repeated calls accumulate.
     */
    var totalPrice: Float = 0f
    var addressId: Int = -1
    /**
     * Holds ids that each end in a comma, such as "5,9,". GenerateOrders drops the last character,
     * so it needs at least one id to have been appended.
     */
    var cartIds: String = ""
    var skuId: String = ""
    var count: String = ""
    var type: Int = -1

    fun init() {
        //获取list数据
        mData?.let {
            mAdapter.setList(it)
        }

        // Runs after setList, so adapter data reflects mData. Calling init again appends the same
        // ids a second time.
        for (shoppBuy in mAdapter.data) {
            for (shoppCart in shoppBuy.mList) {
                cartIds += shoppCart.cartItemId.toString() + ","
            }
        }
    }

    fun CalculateTheTotalPrice(): SpannableString {
        for (shoppBuy in mAdapter.data) {
            for (shoppCart in shoppBuy.mList) {
                if (shoppCart.isCheck) {
                    // A price of "12.5" with a count of "2" adds 25.0. The count is
                    // force-unwrapped, so a checked item needs a count.
                    totalPrice += shoppCart.price.toFloat() * shoppCart.count!!.toInt()
                    // These are overwritten on each checked item, so the last checked item's sku
                    // and count are the ones GetSubmitModel sends.
                    skuId = shoppCart.skuId.toString()
                    count=shoppCart.count.toString()
                }
            }
        }
        val df: DecimalFormat
        // DecimalFormat "#.00" drops the leading zero, so 0.5 formats as ".50" and gets a "0"
        // prefix to become "0.50". A total of 25 formats as "25.00".
        val yuan: String =
            if (totalPrice == 0f) {
                "0.00"
            } else if (totalPrice < 1) {
                df = DecimalFormat("#.00")
                "0" + df.format(totalPrice)
            } else {
                df = DecimalFormat("#.00")
                df.format(totalPrice)
            }
        val mSpannableString = SpannableString("合计 ￥$yuan")
        val mRedSpan = ForegroundColorSpan(Color.parseColor("#ff3c2a"))
        // Index 3 is just past the label and its space, so the red colour covers the currency sign
        // and the amount.
        mSpannableString.setSpan(mRedSpan, 3, mSpannableString.length, 0)
        val mDpSpan = AbsoluteSizeSpan(SystemUtil.dp2px(12))
        // The 12dp size applies only to the label and its space.
        mSpannableString.setSpan(mDpSpan, 0, 3, 0)
        return mSpannableString
    }

    //获取默认地址id
    fun GetDefaultAddress() {
        launchJSONrGo(
            { myService.GetDefaultAddress(SPUtils.getInstance().getString("userkey")) },
            {
                // Code 1 carries the default address result to the observer.
                defUI.msgEvent.postValue(Message(1, obj = it))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.dismissDialog.call()
            }, {

            }, true
        )
    }

    /**
     * 新购物车订单接口
     */
    fun GenerateOrders(orderRemarks: String) {
        // An empty remark stops submission with a toast, and no request is sent.
        if (orderRemarks.isEmpty()) {
            ToastUtils.showShort("请输入备注")
            return
        }
        // The order settings are sent as a one-element JSON array whose entry nests the invoice
        // object. That object is attached before its fields are filled, and the fields still
        // appear because it is held by reference.
        val orderType = JSONObject()
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        orderType["deliveryType"] = "0"
        orderType["ShopId"] = 1
        orderType["shopBrandId"] = 0
        orderType["PostOrderInvoice"] = jsonObject
        jsonObject["InvoiceType"] = "0"
        jsonObject["invoiceMsg"] = "不需要发票"
        jsonObject["rate"] = 0
        jsonArray.add(orderType)



        launchJSONrGo(
            {
                myService.GenerateOrders(
                    SPUtils.getInstance().getString("userkey"),
                    cartIds.substring(0, cartIds.length - 1),
                    addressId.toLong(),
                    orderRemarks,
                    jsonArray.toJSONString()
                )
            },
            {
                defUI.msgEvent.postValue(Message(2, obj = it))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.dismissDialog.call()
            }, {

            }, true
        )
    }

    //立即购买接口
    fun GetSubmitModel(orderRemarks: String) {
        if (orderRemarks.isEmpty()) {
            ToastUtils.showShort("请输入备注")
            return
        }
        val orderType = JSONObject()
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()

        orderType["deliveryType"] = "0"
        orderType["ShopId"] = 1
        orderType["shopBrandId"] = 0
        orderType["PostOrderInvoice"] = jsonObject
        jsonObject["InvoiceType"] = "0"
        jsonObject["invoiceMsg"] = "不需要发票"
        jsonObject["rate"] = 0
        jsonArray.add(orderType)

        // The second array carries a single entry whose fields are all empty or zero.
        val orderType2 = JSONObject()
        val jsonArray2 = JSONArray()
        orderType2["VirtualProductItemName"] = ""
        orderType2["Content"] = ""
        orderType2["VirtualProductItemType"] = 0
        orderType2["OrderId"] = 0
        orderType2["OrderItemId"] = 0
        jsonArray2.add(orderType2)

        launchJSONrGo(
            {
                // Unlike GenerateOrders, this sends one sku and its count instead of the cart ids.
                myService.GetSubmitModel(
                    SPUtils.getInstance().getString("userkey"),
                    skuId,
                    count,
                    addressId.toLong(), orderRemarks,
                    jsonArray.toJSONString(),
                    jsonArray2.toJSONString()
                )
            },
            {
                defUI.msgEvent.postValue(Message(3, obj = it))
            },
            {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.dismissDialog.call()
            }, {

            }, true
        )
    }
}
