/*
 * Backs a paged order list: it owns the adapter, loads pages of orders for a status, and runs
 * close and confirm requests from item buttons. init wires the item buttons to act by orderStatus,
 * and GetOrders fills the adapter. Every request sends the "userkey" string from SPUtils. Results
 * go out through defUI.msgEvent: 1 after a load, 2 after a close, 3 after a confirm and 0 on any
 * error, with the error text also posted as a toast.
 */
package com.example.basekt.ui.mine.viewmodel

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.Bean.Order
import com.example.basekt.Bean.OrderBean
import com.example.basekt.R
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.MainActivity
import com.example.basekt.ui.mine.activity.MyOrderActivity
import com.example.basekt.ui.mine.activity.MyOrderLogisticsActivity
import com.example.basekt.ui.mine.adapter.MyOrderAdapter
import com.example.basekt.ui.shoppingCart.activity.PayMoneyActivity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class OrderViewModel :BaseViewModel() {
  /**
   * Starts with null data and is filled only by GetOrders.
   */
  val mAdapter: MyOrderAdapter = MyOrderAdapter(null);

  /**
   * This is the 1-based page sent to the server. Page 1 replaces the list and any other page
   * appends to it. Nothing here changes it, so callers must set it before each GetOrders call.
   */
  var page = 1;
  fun init(context: Context){

      mAdapter.setOnItemChildClickListener { adapter, view, position ->
          var  order = adapter.data[position] as Order
          when (view!!.id) {
                 R.id.ItemMyOrderLeft ->{
                     // For status 1 the left button closes the order, and for status 3 it opens
                     // logistics with order_id as a Long. Other statuses do nothing.
                     when(order.orderStatus){
                         1 ->{
                             PostCloseOrder(order.id);
                         }
                         3 ->{
                             val bundle = Bundle()
                             bundle.putLong("order_id", order.id)
                             context.startActivity(
                                 Intent(context, MyOrderLogisticsActivity::class.java)
                                 .putExtras(bundle)
                             )
                         }
                     }
                 }
                 R.id.ItemMyOrderRight ->{
                     // For status 1 the right button opens payment, and for status 3 it confirms
                     // receipt. Other statuses do nothing.
                     when(order.orderStatus){
                         1 ->{
                             val bundle = Bundle()
                             // The total is passed as a Float and the id as a String, unlike the
                             // Long used for logistics.
                             bundle.putFloat("price", order.orderTotalAmount.toFloat())
                             bundle.putString("order", order.id.toString())
                             context.startActivity(Intent(context, PayMoneyActivity::class.java).putExtras(bundle))
                         }
                         3 ->{
                             PostConfirmOrder(order.id);
                         }
                     }

                 }
          }

      }

  }
    var mList:List<String> = ArrayList();
    fun getErrorView( mRecyclerView: RecyclerView,context: Fragment): View {
        // The first phrase is 8 characters, so the span from 8 to the end colors the space and the
        // last 3 characters. For example, the full text is 12 characters and the span covers 8 to
        // 12.
        val string = SpannableString("您还没有相关订单" + " " + "去逛逛")
        string.setSpan(
            ForegroundColorSpan(Color.parseColor("#029E8E")),
            8,
            string.length,
            0
        )

        val errorView: View = context.layoutInflater
            .inflate(R.layout.item_order_empty_data, mRecyclerView, false)
        errorView.findViewById<AppCompatTextView>(R.id.GoShopping).text = string
        // The cast assumes the fragment sits in MyOrderActivity. The click opens MainActivity with
        // index 0, then closes the order screen.
        errorView.findViewById<AppCompatTextView>(R.id.GoShopping).setOnClickListener {
            val bundle = Bundle()
            bundle.putInt("index", 0)
            (context.activity as MyOrderActivity).startActivity(
                MainActivity::class.java,
                bundle
            );
           (context.activity as MyOrderActivity).finish()

        }
        return errorView

    }

    fun GetOrders(orderStatus:Int) {

        launchJSONrGo(
            block = {
                myService.GetOrders(SPUtils.getInstance().getString("userkey"), orderStatus,page, 10)
            },
            success = {
                val  mOrderBean = Gson().fromJson<OrderBean>(
                    Gson().toJson(it),
                    object :  TypeToken<OrderBean>() {}.getType()
                )

                if(page==1){
                    mAdapter?.setList(mOrderBean.orders)
                }else{
                    mAdapter?.addData(mOrderBean.orders)

                }
                defUI.msgEvent.postValue(Message(1))
                defUI.dismissDialog.call()


            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))

            },loading = {
            }

        )
    }
    fun PostCloseOrder(orderId: Long) {

        launchJSONrGo(
            block = {
                myService.PostCloseOrder(SPUtils.getInstance().getString("userkey"), orderId)
            },
            success = {
                defUI.msgEvent.postValue(Message(2))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },loading = {
            }

        )
    }
    fun PostConfirmOrder(orderId: Long) {

        launchJSONrGo(
            block = {
                myService.PostConfirmOrder(SPUtils.getInstance().getString("userkey"), orderId)
            },
            success = {
                defUI.msgEvent.postValue(Message(3))
            },
            error = {
                defUI.toastEvent.postValue(it.errMsg)
                defUI.msgEvent.postValue(Message(0))
            },loading = {
            }

        )
    }
}
