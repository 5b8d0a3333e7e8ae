/*
 * Binds each logistics record to a timeline row: it styles the time text, shows the address, and
 * picks the row's status icon, status title and connector lines from the list size, the row's
 * position and keywords in the address. With one record, the single row shows "已收寄" and no lines.
 * With two, the top row shows "运输中" and the bottom row shows "已收寄". With three or more, the top
 * and middle rows take their status from the address and the last row shows "已收寄". Every branch
 * hides the dots view and shows the status layout.
 */
package com.example.basekt.ui.mine.adapter

import android.graphics.Color
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.MyOrderLogisticsBean
import com.example.basekt.R
import com.example.basekt.base.utils.SystemUtil

/**
 * The list is read as a timeline with position 0 at the top. The last record is shown as "已收寄" for
 * every list size.
 */
class MyOrderLogisticsAdapter(data: MutableList<MyOrderLogisticsBean>?) : BaseQuickAdapter<MyOrderLogisticsBean, BaseViewHolder>(R.layout.item_my_order_logistics, data){
    override fun convert(holder: BaseViewHolder, item: MyOrderLogisticsBean) {
        // Characters from index 5 to the end get grey #999999 and a 12dp size, which
        // SystemUtil.dp2px turns into pixels. The first five characters keep the layout's style.
        // For a 16-character time, indices 5 through 15 are restyled.
        var mSpannableString = SpannableString(item.time)
        mSpannableString.setSpan(ForegroundColorSpan(Color.parseColor("#999999")), 5, item.time.length, 0)//颜色
        mSpannableString.setSpan( AbsoluteSizeSpan(SystemUtil.dp2px(12)), 5, item.time.length, 0) // 字体大小
        holder.setText(R.id.ItemMyOrderExpressDeliveryTime,mSpannableString)
        holder.setText(R.id.ItemMyOrderExpressDeliveryStatusContent,item.address)
        // Both connector lines are shown again first, as a recycled row may have hidden one.
        holder.setGone(R.id.ItemMyOrderExpressDeliveryTopLine,false)
        holder.setGone(R.id.ItemMyOrderExpressDeliveryBottomLine,false)
        // Convert only runs for an existing item, so the size here is at least 1. The else branch
        // therefore covers three or more records.
        when(data.size){
            1-> {
                holder.setGone(R.id.ItemMyOrderExpressDeliveryBottomLine,true)
                holder.setGone(R.id.ItemMyOrderExpressDeliveryTopLine,true)
                holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv,R.mipmap.yifahuo)
                holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt,"已收寄")
                holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots,false)
                holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus,true)
            }
            2-> {
                // With two records, the top row hides its upper line and the bottom row hides its
                // lower line, so the pair is joined by one connector.
                when(holder.layoutPosition){
                    0-> {
                        holder.setGone(R.id.ItemMyOrderExpressDeliveryTopLine,true)
                        holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv,R.mipmap.yunshuzhong)
                        holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt,"运输中")
                        holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots,false)
                        holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus,true)
                    }
                    1-> {
                        holder.setGone(R.id.ItemMyOrderExpressDeliveryBottomLine,true)
                        holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv,R.mipmap.yifahuo)
                        holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt,"已收寄")
                        holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots,false)
                        holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus,true)
                    }
                }
            }
            else-> {
                // Example with four records: position 0 hides the top line and uses the keyword
                // check. Positions 1 and 2 keep both lines and use the same check. Position 3
                // hides the bottom line and shows "已收寄".
                when (holder.layoutPosition) {
                    0 -> {
                        holder.setGone(R.id.ItemMyOrderExpressDeliveryTopLine, true)
                        // The checks run in order, so an address containing both "已取走" and "投递员"
                        // shows "已签收". An address with neither falls back to "运输中".
                        if (item.address.contains("已取走")){
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.yiqianshou)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "已签收")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }else if (item.address.contains("投递员")){
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.paisongtixing)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "派送中")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }else{
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.yunshuzhong)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "运输中")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }
                    }
                    // With at least three records this value is 2 or more, so it never matches the
                    // position 0 case above.
                    data.size-1 -> {
                        holder.setGone(R.id.ItemMyOrderExpressDeliveryBottomLine, true)
                        holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.yifahuo)
                        holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "已收寄")
                        holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                        holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                    }
                    else -> {
                        // Middle rows use the same keyword order as the top row but keep both
                        // connector lines visible.
                        if (item.address.contains("已取走")){
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.yiqianshou)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "已签收")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }else if (item.address.contains("投递员")){
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.paisongtixing)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "派送中")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }else{
                            holder.setImageResource(R.id.ItemMyOrderExpressDeliveryStatusIv, R.mipmap.yunshuzhong)
                            holder.setText(R.id.ItemMyOrderExpressDeliveryStatusTlt, "运输中")
                            holder.setVisible(R.id.ItemMyOrderExpressDeliveryStatusDots, false)
                            holder.setVisible(R.id.LLItemMyOrderExpressDeliveryStatus, true)
                        }
                    }
                }
            }
        }
    }
}
