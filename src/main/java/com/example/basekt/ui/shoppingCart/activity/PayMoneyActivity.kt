/*
 * Pays for one or more orders created earlier: the intent supplies the price and order ids, and
 * PayMoneyViewModel supplies the payment types shown in the list and the pay action. handleEvent
 * reads the server reply to pay() by code. Code 1 sends the first data element's url to Alipay's
 * payV2. Code 2 parses that same url field as a JSON object of WeChat Pay fields and sends a
 * PayReq. The Alipay result comes back through mHandler, which opens WXPayEntryActivity on success
 * or shows the returned memo otherwise.
 */
package com.example.basekt.ui.shoppingCart.activity

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSONObject
import com.alipay.sdk.app.PayTask
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.example.DuoChuang.wxapi.WXPayEntryActivity
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.utils.PayResult
import com.example.basekt.base.utils.SDK_PAY_FLAG
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.shoppingCart.viewmodel.PayMoneyViewModel
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class PayMoneyActivity : BaseActivity<PayMoneyViewModel>() {
    override fun layoutId(): Int = R.layout.activity_pay_money

    override fun initDataAndView() {
        val extras = intent.extras
        if (extras != null) {
            // getFloat gives 0 when "price" is missing, and getString falls back to "". Without
            // any extras both keep the view model's defaults.
            viewModel.price = extras.getFloat("price")
            viewModel.orderIds = extras.getString("order", "")
        }
        // init runs after price and orderIds are set and before mAdapter is attached to the list.
        viewModel.init()
        findViewById<TopBar>(R.id.TopBar).addLeftBackBtn().setOnClickListener { finish() }
        findViewById<AppCompatTextView>(R.id.PayMoneySubmit).setOnClickListener {viewModel.pay()}
        findViewById<RecyclerView>(R.id.PayMoneyRecycler).adapter = viewModel.mAdapter
        findViewById<AppCompatTextView>(R.id.PayMoneyOrderNumber).text = viewModel.orderIds.toString()
        findViewById<AppCompatTextView>(R.id.PayMoneyOrderPrice).text = viewModel.price.toString()
        // Payment types are requested only after the adapter is attached and the order number and
        // price are shown.
        viewModel.getPaymentTypes()
    }

    override fun handleEvent(msg: com.example.basekt.base.network.Message) {
        super.handleEvent(msg)
        when (msg.code) {
            1 -> {
                // payV2 waits until the Alipay flow ends, so it runs on a new thread. Its result
                // map is posted to mHandler rather than touching views from this thread.
                Thread(Runnable {
                    val alipay = PayTask(this)
                    val result = alipay.payV2(msg.obj.getJSONArray("data").getJSONObject(0).getString("url"), true)
                    val message = android.os.Message()
                    message.what = SDK_PAY_FLAG
                    message.obj = result
                    mHandler.sendMessage(message)
                }).start()
            }
            2 -> {
                // For WeChat the url field holds a JSON object string, and its keys appid,
                // partnerid, prepayid, package, noncestr, timestamp and sign fill the PayReq
                // fields one to one.
                val parseObject =
                    JSONObject.parseObject(
                        msg.obj.getJSONArray("data")
                            .getJSONObject(0).getString("url")
                    )
                // The app is registered with the API object before sendReq is called on it.
                val iwxapi = WXAPIFactory.createWXAPI(this, null);
                iwxapi.registerApp("YOUR_WECHAT_APP_ID");
                val request = PayReq();
                request.appId = parseObject.getString("appid")
                request.partnerId = parseObject.getString("partnerid")
                request.prepayId = parseObject.getString("prepayid")
                request.packageValue = parseObject.getString("package")
                request.nonceStr = parseObject.getString("noncestr")
                request.timeStamp = parseObject.getString("timestamp")
                request.sign = parseObject.getString("sign")
                iwxapi.sendReq(request)
            }
        }

    }

    /**
     * A Handler built without a Looper binds to the thread that creates the activity, so
     * handleMessage runs on the main thread, where toasts and startActivity are made.
     */
    val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: android.os.Message) {
            LogUtils.e(msg)
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj is the map returned by payV2. PayResult reads resultStatus and memo
                    // from it.
                    val payResult = PayResult(msg.obj as Map<String, String>)
                    val resultinfo: String = payResult.resultStatus
                    // Only resultStatus "9000" takes the success path. Any other value, including
                    // null, shows the memo instead.
                    if (TextUtils.equals(resultinfo, "9000")) {
                        ToastUtils.showShort("支付成功")
                        val bundle = Bundle()
                        // This Alipay path is the only one in this file that opens
                        // WXPayEntryActivity, and it always passes PAYSTATS 0 and PAYTYPE 1.
                        bundle.putInt("PAYSTATS", 0)
                        bundle.putInt("PAYTYPE", 1)
                        startActivity(WXPayEntryActivity::class.java, bundle)
                    } else {
                        ToastUtils.showShort(payResult.memo)
                    }
                }
            }
        }
    }
}
