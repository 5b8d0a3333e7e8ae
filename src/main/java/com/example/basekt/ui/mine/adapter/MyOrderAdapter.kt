/*
 * Binds each order to a card: a nested list of its goods, the order number, the status text, an
 * item count with the total, and two action buttons chosen by orderStatus. Taps on the buttons go
 * to the child click listeners registered in init. A tap anywhere else on the card opens
 * MyOrderDetailActivity for that order.
 */
package com.example.basekt.ui.mine.adapter

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Order
import com.example.basekt.R
import com.example.basekt.ui.mine.activity.MyOrderDetailActivity

class MyOrderAdapter(data: MutableList<Order>?): BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_my_order,data) {

    init {
        addChildClickViewIds(R.id.ItemMyOrderLeft)
        addChildClickViewIds(R.id.ItemMyOrderRight)
    }
    override fun convert(holder: BaseViewHolder, item: Order) {
        // A new MyOrderItemAdapter is made on each bind and given this order's itemInfo, so a
        // recycled card never shows the previous order's goods.
        val adapter = MyOrderItemAdapter(null)
        holder.getView<RecyclerView>(R.id.ItemMyOrderRecycler).adapter = adapter
        adapter.setList(item.itemInfo)
        holder.setText(R.id.ItemMyOrderNumber,"订单号：${item.id}")
        holder.setText(R.id.ItemMyOrderStatus,item.status)
        // The count is the number of itemInfo entries, not the summed quantities; three entries
        // give 3种货品 总金额：.
        holder.setText(R.id.ItemMyOrderType,"${item.itemInfo.size}种货品 总金额：")
        holder.setText(R.id.ItemMyOrderTotalPrice,"￥${item.orderTotalAmount}")
        // A recycled row starts again from the layout's buttons. orderStatus then sets the button
        // labels and visibility; statuses outside 1 to 5 keep the labels a recycled row last showed.
        holder.setVisible(R.id.ItemMyOrderLeft,true)
        // Status 5 switches the right button to a white background and grey text, so every bind
        // first restores the black frame and dark text.
        holder.setBackgroundResource(R.id.ItemMyOrderRight,R.drawable.shape_black_radio_frame_13)
        holder.setTextColor(R.id.ItemMyOrderRight,Color.parseColor("#333333"))
        // In BaseViewHolder, setVisible(id, true) shows a view and setGone(id, true) removes it
        // from the layout. Statuses 1 and 3 show both buttons, 2 and 4 hide both, and 5 hides only
        // the right one.
        when(item.orderStatus){
            1->{
                holder.setText(R.id.ItemMyOrderRight,"去付款")
                holder.setText(R.id.ItemMyOrderLeft,"取消订单")
                holder.setVisible(R.id.ItemMyOrderRight,true)
            }
            2->{
                holder.setGone(R.id.ItemMyOrderRight,true)
                holder.setText(R.id.ItemMyOrderLeft,"联系客服")
                holder.setGone(R.id.ItemMyOrderLeft,true)
            }
            3->{
                holder.setText(R.id.ItemMyOrderRight,"确认收货")
                holder.setText(R.id.ItemMyOrderLeft,"查看物流")
                holder.setVisible(R.id.ItemMyOrderRight,true)
            }
            4->{
                holder.setGone(R.id.ItemMyOrderRight,true)
                holder.setGone(R.id.ItemMyOrderLeft,true)
                holder.setText(R.id.ItemMyOrderLeft,"删除订单")
            }
            5->{
                holder.setText(R.id.ItemMyOrderRight,"删除订单")
                holder.setGone(R.id.ItemMyOrderRight,true)
                holder.setBackgroundResource(R.id.ItemMyOrderRight,R.drawable.shape_white_radio_13)
                holder.setTextColor(R.id.ItemMyOrderRight,Color.parseColor("#666666"))
                holder.setText(R.id.ItemMyOrderRight,"再次购买")
                holder.setGone(R.id.ItemMyOrderRight,true)
            }
        }
        // order_id is put as a Long, so the detail screen has to read it with getLong.
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putLong("order_id",item.id)
            context.startActivity(Intent(context,MyOrderDetailActivity::class.java).putExtras(bundle))
        }
    }
}
