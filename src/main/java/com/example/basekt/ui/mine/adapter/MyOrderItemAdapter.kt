/*
 * Binds the goods inside one order card as the nested adapter of MyOrderAdapter, showing image,
 * name, unit price, count and a spec line.
 */
package com.example.basekt.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.ItemInfo
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class MyOrderItemAdapter(data: MutableList<ItemInfo>?) : BaseQuickAdapter<ItemInfo, BaseViewHolder>(R.layout.item_my_oredr_recycler,data) {
    override fun convert(holder: BaseViewHolder, item: ItemInfo) {
        GlideUtils.loadImage(context,item.image,holder.getView(R.id.ItemShoppCartIv))
        // Color, size and version each add alias:value only when the value is non-empty, and the
        // first two end with 、. colorAlias 颜色 with color 红 and the other two empty gives 颜色:红、.
        holder.setText(R.id.ItemShoppCartTlt,item.productName)
            .setText(R.id.ItemShoppCartUnitPrice,"￥${item.price}")
            .setText(R.id.ItemShoppCartAdd,"×"+item.count)
            .setText(R.id.ItemShoppCartStandard,"${
                if (item.color.isNullOrEmpty()){""}else{item.colorAlias +":"+item.color +"、"}
            }${
                if (item.size.isNullOrEmpty()){""}else{item.sizeAlias +":"+item.size +"、"}
            }${
                if (item.version.isNullOrEmpty()){""}else{item.versionAlias +":"+item.version }
            }")
    }
}
