/*
 * Shows delivery tracking for one order. The order id from the "order_id" extra is shown at once
 * and passed to GetExpressInfo. The tracking rows fill the list through the view model's adapter,
 * and the courier name and tracking number are filled in when a code 1 result arrives.
 */
package com.example.basekt.ui.mine.activity

import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.ui.mine.viewmodel.MyOrderLogisticsViewModel
import kotlinx.android.synthetic.main.activity_my_order_logistics.*

class MyOrderLogisticsActivity : BaseActivity<MyOrderLogisticsViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_my_order_logistics
    }

    override fun initDataAndView() {
        TopBar.addLeftBackBtn().setOnClickListener { finish() }
        MyOrderLogisticsRecycler.adapter = viewModel.mAdapter
        val bundle = intent.extras
        if (bundle != null) {
            // With no extras, nothing is requested and the order-number field stays empty. A
            // missing key inside the extras gives id 0.
            viewModel.GetExpressInfo(bundle.getLong("order_id"))
            MyOrderLogisticsNumberContent.text = bundle.getLong("order_id").toString()
        }
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        // Only code 1 carries the courier fields; other codes get only the base class handling.
        if (msg.code == 1) {
            MyOrderLogisticsCompanyContent.text = msg.obj.getString("ExpressCompanyName")
            MyOrderLogisticsExpressDeliveryNumberContent.text = msg.obj.getString("ExpressNum")
        }
    }
}
