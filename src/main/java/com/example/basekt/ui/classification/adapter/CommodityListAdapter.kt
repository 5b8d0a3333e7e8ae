/*
 * Binds product rows directly from fastjson objects, reading the ProductName, ShopName, SalePrice,
 * ImagePath and ProductId keys. Tapping a row opens ProductDetailsActivity with that row's product
 * id.
 */
package com.example.basekt.ui.classification.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.ProductDetailsActivity

class CommodityListAdapter(mData: MutableList<JSONObject>?) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_commodity_list, mData) {
    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        // The model line is always cleared, and the shop name is shown after a fixed label. The
        // price uses Double.toString, so a SalePrice of 12 shows as "12.0" and 12.5 as "12.5". A
        // missing SalePrice reads as 0.0.
        holder.setText(R.id.ItemCommodityListTlt, item.getString("ProductName"))
            .setText(R.id.ItemCommodityListModel, "")
            .setText(R.id.ItemCommodityListOrderNumber, "商家：" + item.getString("ShopName"))
            .setText(R.id.ItemCommodityListMoney, item.getDoubleValue("SalePrice").toString())
        GlideUtils.loadImage(context, item.getString("ImagePath"), holder.getView<ImageView>(R.id.ItemCommodityListPicture))
        // The choice view is set visible on every bind.
        holder.setVisible(R.id.ItemCommodityListChoice, true)
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // getIntValue gives 0 when ProductId is absent, so that row opens details with id 0.
            bundle.putInt("commodity_id", item.getIntValue("ProductId"))
            context.startActivity(
                Intent(context, ProductDetailsActivity::class.java)
                    .putExtras(bundle)
            )
        }
    }
}
