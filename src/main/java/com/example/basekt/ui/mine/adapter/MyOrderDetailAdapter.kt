/*
 * Binds one product line of an order detail from a JSON object: name, chosen options, price,
 * quantity and an image loaded through GlideUtils.
 */
package com.example.basekt.ui.mine.adapter

import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class MyOrderDetailAdapter(data: MutableList<JSONObject>?):BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_my_order_detail,data) {
    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        holder.setText(R.id.ItemMyOrderTlt,item.getString("ProductName"))
        // With ColorAlias Red, SizeAlias M and VersionAlias V1 this gives 已选：Red、M、V1; a missing
        // key is joined in as the text null.
        holder.setText(R.id.ItemMyOrderStandard,"已选："+item.getString("ColorAlias")+"、"+item.getString("SizeAlias")+"、"+item.getString("VersionAlias"))
        // getDoubleValue and getIntValue give 0 for missing keys; Price 12.5 and Count 2 show as
        // ￥12.5 and ×2.
        holder.setText(R.id.ItemMyOrderMoney,"￥"+item.getDoubleValue("Price"))
        holder.setText(R.id.ItemMyOrderQuantity,"×"+item.getIntValue("Count"))
        GlideUtils.loadImage(context,item.getString("ProductImage"),holder.getView<ImageView>(R.id.ItemMyOrderPicture))
    }
}
