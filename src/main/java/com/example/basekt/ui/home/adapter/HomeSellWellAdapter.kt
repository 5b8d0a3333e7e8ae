/*
 * Shows best-selling products from raw JSON objects, with thumbnail, name and price prefixed with
 * ￥, and opens the product on tap, detouring through the login screen when no user key is stored.
 */
package com.example.basekt.ui.home.adapter

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.ProductDetailsActivity
import com.example.basekt.ui.signIn.LogInActivity

class HomeSellWellAdapter(data: MutableList<JSONObject>?) : BaseQuickAdapter<JSONObject, BaseViewHolder>(
    R.layout.item_home_sell_well, data){

    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        GlideUtils.loadImage(context, item.getString("ThumbnailUrl160"), holder.getView(R.id.ItemHomeSellWellIcon))
        holder.setText(R.id.ItemHomeSellWellText, item.getString("ProductName"))
        holder.setText(R.id.ItemHomeSellWellMoney, "￥${item.getString("SalePrice")}")
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // A blank or missing userkey in SPUtils counts as logged out; the login screen then
            // gets login_index 3 with the same commodity_id, so both paths carry the product id,
            // and getIntValue gives 0 for a missing ProductId.
            if (SPUtils.getInstance().getString("userkey", "").isNullOrBlank()){
                bundle.putInt("login_index", 3)
                bundle.putInt("commodity_id",item.getIntValue("ProductId"))
                context.startActivity(Intent(context, LogInActivity::class.java).putExtras(bundle))
                return@setOnClickListener
            }
            bundle.putInt("commodity_id",item.getIntValue("ProductId"))

            context.startActivity(Intent(context, ProductDetailsActivity::class.java).putExtras(bundle))

        }
    }
}
