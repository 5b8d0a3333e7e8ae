/*
 * Lists search results from raw JSON objects in the item_commodity_list layout and opens
 * ProductDetailsActivity with the product's id on tap, with no login check.
 */
package com.example.basekt.ui.home.adapter

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.ProductDetailsActivity

class SearchAdapter(data: MutableList<JSONObject>?) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_commodity_list, data) {

    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        // The model line shows the same fixed text for every item; the price is the SalePrice
        // number as getDoubleValue reads it, with no currency sign.
        holder.setText(R.id.ItemCommodityListTlt, item.getString("ProductName"))
            .setText(R.id.ItemCommodityListModel, "型   号：${"Z1C-FF02-28"}")
            .setText(R.id.ItemCommodityListOrderNumber, "商家：${item.getString("ShopName")}")
            .setText(R.id.ItemCommodityListMoney, "${item.getDoubleValue("SalePrice")}")
        GlideUtils.loadImage(
            context,
            item.getString("ImagePath"),
            holder.getView(R.id.ItemCommodityListPicture)
        )
        // The choice icon is a local drawable, the same for every row.
        GlideUtils.loadImage(
            context,
            R.mipmap.choice,
            holder.getView(R.id.ItemCommodityListChoice)
        )
        holder.itemView.setOnClickListener {
            context.startActivity(
                Intent(
                    context,
                    ProductDetailsActivity::class.java
                ).putExtras(
                    Bundle().apply {
                        // getIntValue yields 0 when ProductId is missing, so such an item still
                        // opens details with id 0.
                        putInt("commodity_id", item.getIntValue("ProductId"))
                    }
                )
            )
        }
    }

}
