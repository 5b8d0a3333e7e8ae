/*
 * Shows one order's details and its action buttons, loading the order by the "order_id" extra.
 * handleEvent fills the text fields from the "Order" JSON and stores totalPrice and orderId in the
 * view model. It then relabels or hides the three buttons according to viewModel.status. The click
 * handlers switch on the same status, so one status value decides both what a button says and what
 * it does. A close or confirm reloads the detail, which redraws the screen.
 */
package com.example.basekt.ui.mine.activity

import android.os.Bundle
import android.view.View
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.ToastUtils
import com.example.basekt.ui.mine.viewmodel.MyOrderDetailViewModel
import com.example.basekt.ui.shoppingCart.activity.PayMoneyActivity
import kotlinx.android.synthetic.main.activity_my_order_detail.*

class MyOrderDetailActivity : BaseActivity<MyOrderDetailViewModel>() {
    override fun layoutId(): Int {
        return R.layout.activity_my_order_detail
    }

    override fun initDataAndView() {
        TopBar.addLeftBackBtn().setOnClickListener { finish() }
        initView()
    }

    fun initView(){
        RecyclerMyAddressDetail.adapter = viewModel.mAdapter
        var bundle = intent.extras
        if (bundle != null) {
            // getLong returns 0 when "order_id" is missing, so the detail is then requested for id
            // 0.
            viewModel.GetOrderDetail(bundle.getLong("order_id"))
        }
        MyAddressDetailGoToPay.setOnClickListener {
            // Status 1 opens payment with the stored price and the order id as a string. Status 3
            // confirms receipt. Every other status only shows a toast.
            when(viewModel.status){
                1->{
                    var bundle = Bundle()
                    bundle.putFloat("price",viewModel.totalPrice)
                    bundle.putString("order",viewModel.orderId.toString())
                    startActivity(PayMoneyActivity::class.java,bundle)
                }
                3->{
                   viewModel.PostConfirmOrder(viewModel.orderId)
                }
                else -> {ToastUtils.show("订单错误")}
            }
        }
        MyAddressDetailCancel.setOnClickListener {
            // Status 1 closes the order, whose result (code 2) triggers a reload. The other
            // statuses only show a toast.
            when(viewModel.status){
                1->{
                    viewModel.PostCloseOrder(viewModel.orderId)
                }
                2->{
                    ToastUtils.show("联系客服")
                }
                3,4,5->{
                    ToastUtils.show("删除订单")
                }
                else -> {ToastUtils.show("订单错误")}
            }
        }
        MyAddressDetailDelete.setOnClickListener {
            // Status 3 opens the logistics screen for this order. Statuses 1 and 5 only show a
            // toast.
            when(viewModel.status){
                1->{
                    ToastUtils.show("删除订单")
                }
                3->{
                    var bundle = Bundle()
                    bundle.putLong("order_id",viewModel.orderId)
                    startActivity(MyOrderLogisticsActivity::class.java,bundle)
                }
                5->{
                    ToastUtils.show("再次购买")
                }
                else -> {ToastUtils.show("订单错误")}
            }
        }
    }


    // Only code 1 carries an "Order" object; after a close (2) or confirm (3) the detail is loaded
    // again. totalPrice and orderId are set only here, so the button handlers use their defaults
    // until this has run.
    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        if (msg.code != 1) {
            if (msg.code == 2 || msg.code == 3) viewModel.GetOrderDetail(viewModel.orderId)
            return
        }
        // Every field reads the "Order" object again from msg.obj. A response without "Order"
        // therefore fails on this first line, before anything is stored.
        MyAddressDetailStatus.text = msg.obj.getJSONObject("Order").getString("Status")
        MyAddressDetailName.text = msg.obj.getJSONObject("Order").getString("ShipTo")
        MyAddressDetailPhone.text = msg.obj.getJSONObject("Order").getString("Phone")
        MyAddressDetailAddress.text = msg.obj.getJSONObject("Order").getString("Address")
        MyAddressDetailShop.text = msg.obj.getJSONObject("Order").getString("ShopName")
        MyAddressDetailOrderNumberContent.text = msg.obj.getJSONObject("Order").getLongValue("Id").toString()
        MyAddressDetailOrderTimeContent.text = msg.obj.getJSONObject("Order").getString("OrderDate")
        MyAddressDetailOrderMoneyContent.text = msg.obj.getJSONObject("Order").getFloat("ProductTotalAmount").toString()
        MyAddressDetailTotalPrice.text="总计："+msg.obj.getJSONObject("Order").getFloat("ProductTotalAmount")
        // The default unpaid payment text is replaced with a short "unpaid" label. Any other
        // PaymentType is shown as it is.
        MyAddressDetailOrderPayTypeContent.text = if(msg.obj.getJSONObject("Order").getString("PaymentType")=="未付款时的默认状态") "未支付" else msg.obj.getJSONObject("Order").getString("PaymentType")
        viewModel.totalPrice=msg.obj.getJSONObject("Order").getFloat("ProductTotalAmount")
        // These two stored values are what the buttons and the reload after a close or confirm
        // use.
        viewModel.orderId=msg.obj.getJSONObject("Order").getLongValue("Id")
        // Status is not set in this method; it comes from the view model. Visibility is only ever
        // set to GONE here, so a button hidden after one load stays hidden after later loads.
        // Status 1 leaves pay and cancel visible. Status 3 leaves confirm and logistics visible.
        // Statuses 2, 4 and 5 hide all three buttons.
        when(viewModel.status){
            1->{
                MyAddressDetailGoToPay.text = "去支付"
                MyAddressDetailCancel.text = "取消订单"
                MyAddressDetailDelete.text = "删除订单"
                MyAddressDetailDelete.visibility=View.GONE
            }
            3->{
                MyAddressDetailGoToPay.text = "确认收货"
                MyAddressDetailCancel.text = "删除订单"
                MyAddressDetailCancel.visibility=View.GONE
                MyAddressDetailDelete.text = "查看物流"
            }
            5->{
                MyAddressDetailCancel.text = "删除订单"
                MyAddressDetailDelete.text = "再次购买"
                MyAddressDetailCancel.visibility=View.GONE
                MyAddressDetailDelete.visibility=View.GONE
                MyAddressDetailGoToPay.visibility=View.GONE
            }
            4->{
                MyAddressDetailCancel.text = "删除订单"
                MyAddressDetailCancel.visibility=View.GONE
                MyAddressDetailGoToPay.visibility=View.GONE
                MyAddressDetailDelete.visibility=View.GONE
            }
            2->{
                MyAddressDetailCancel.text = "联系客服"
                MyAddressDetailCancel.visibility=View.GONE
                MyAddressDetailGoToPay.visibility=View.GONE
                MyAddressDetailDelete.visibility=View.GONE
            }
        }
    }
}
