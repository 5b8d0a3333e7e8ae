/*
 * Handles WeChat Pay result callbacks and shows the outcome of a payment. onCreate and onNewIntent
 * both hand the incoming intent to the application's message API, with this activity as the
 * handler. That API reports back through onResp, which passes the response's errCode to
 * payResults. initDataAndView sets up the screen and may also call payResults itself, using a code
 * carried in the intent extras. payResults keeps the activity open only on success; every other
 * code shows a toast and closes the screen.
 */
package com.example.DuoChuang.wxapi

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.app.BaseApplication
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.activity.MyOrderActivity
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * 微信支付返回页面
 */
class WXPayEntryActivity : BaseActivity<BaseViewModel>(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        (application as BaseApplication).getMsgApi().handleIntent(intent, this)
    }

    override fun layoutId(): Int {
        return com.example.DuoChuang.R.layout.activity_wxpay_entry
    }

    /**
     * Wires the back button and the order link. It then checks the launch extras for a result that
     * was passed in directly rather than delivered through onResp.
     */
    override fun initDataAndView() {
        val TopBar = findViewById<TopBar>(R.id.TopBar)
        // 添加返回按钮
        TopBar.addLeftBackBtn()
            .setOnClickListener {
                finish()
            }

        findViewById<AppCompatTextView>(R.id.paymentResultPrompt).text = "您已成功购买平台商品\n感谢您的支持!"
        findViewById<AppCompatTextView>(R.id.paymentResultOrder).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("Index", 4)
            startActivity(MyOrderActivity::class.java, bundle)
        }
        val bundle = intent.extras
        if (bundle != null) {
            // PAYSTATS is read only when PAYTYPE is 1; a missing PAYTYPE reads as 0 and is
            // ignored. A missing PAYSTATS reads as 0, which payResults treats as success.
            if (bundle.getInt("PAYTYPE", 0) == 1) {
                payResults(bundle.getInt("PAYSTATS", 0))
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that later reads of intent see this new one and not the
        // one that first launched the activity.
        setIntent(intent)
        (application as BaseApplication).getMsgApi().handleIntent(intent, this)
    }

    /**
     * Incoming requests are ignored; only responses are handled.
     */
    override fun onReq(p0: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        Log.d("onResp", "type=" + resp?.type)
        // A null response is dropped. Only errCode decides the outcome; type is just logged.
        if (resp != null) {
            payResults(resp.errCode)
        }
    }

    fun payResults(code: Int) {
        // The codes follow the WeChat SDK errCode values: 0 is success, -2 is user cancel, -4 is
        // denied and -5 is unsupported. For example, -3 falls to else, shows the unknown-error
        // toast and finishes.
        when (code) {
            0 -> {
                findViewById<AppCompatImageView>(R.id.paymentResultIv).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.paymentResultPrompt).visibility = View.VISIBLE
                findViewById<AppCompatTextView>(R.id.paymentResultOrder).visibility = View.VISIBLE

                ToastUtils.showShort(getString(com.example.DuoChuang.R.string.errcode_success))
            }
            -2 -> {
                ToastUtils.showShort(getString(com.example.DuoChuang.R.string.errcode_cancel))
                finish()
            }
            -4 -> {
                ToastUtils.showShort(getString(com.example.DuoChuang.R.string.errcode_deny))
                finish()
            }
            -5 -> {
                ToastUtils.showShort(getString(com.example.DuoChuang.R.string.errcode_unsupported))
                finish()
            }
            else -> {
                ToastUtils.showShort(getString(com.example.DuoChuang.R.string.errcode_unknown))
                finish()
            }
        }
    }
}
