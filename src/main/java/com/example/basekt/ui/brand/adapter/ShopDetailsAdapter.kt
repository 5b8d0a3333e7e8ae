/*
 * Fills each product row with fixed title, model, order number and price text plus two drawable
 * images. Tapping a row opens ProductDetailsActivity with no extras.
 */
package com.example.basekt.ui.brand.adapter

import android.content.Intent

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.ProductDetailsActivity

class ShopDetailsAdapter(data: MutableList<String>?) :BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_commodity_list, data){
    override fun convert(holder: BaseViewHolder, item: String) {
        // BaseViewHolder.setText returns the holder, which lets the four text assignments chain in
        // one expression.
        holder.setText(R.id.ItemCommodityListTlt,"东成DCA 电锤锤镐两用Z1C-FF02-28 960W")
            .setText(R.id.ItemCommodityListModel,"型   号：Z1C-FF02-28")
            .setText(R.id.ItemCommodityListOrderNumber,"订货号：01302150140")
            .setText(R.id.ItemCommodityListMoney,"￥980.00")
        GlideUtils.loadImage(context,R.mipmap.shopp_cart,holder.getView(R.id.ItemCommodityListPicture))
        GlideUtils.loadImage(context,R.mipmap.choice,holder.getView(R.id.ItemCommodityListChoice))
        holder.itemView.setOnClickListener {
            // The Intent carries no extras, so every row opens ProductDetailsActivity with the
            // same empty input.
            context.startActivity(Intent(context, ProductDetailsActivity::class.java))
        }
    }
}
