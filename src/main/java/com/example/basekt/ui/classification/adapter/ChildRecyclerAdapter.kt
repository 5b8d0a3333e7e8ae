/*
 * Shows each sub-category as a tile with its name and one fixed image, and opens a product list
 * for it when tapped. The tap first reads the stored "userkey" preference to decide where to go:
 * signed-out users go to LogInActivity, signed-in users go straight to CommodityListActivity.
 * Items arrive through the constructor or through setList.
 */
package com.example.basekt.ui.classification.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.SubCategoryX
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.signIn.LogInActivity

class ChildRecyclerAdapter(data: MutableList<SubCategoryX>?) :
    BaseQuickAdapter<SubCategoryX, BaseViewHolder>(R.layout.item_classification_secondary_child, data) {
    override fun convert(holder: BaseViewHolder, item: SubCategoryX) {
        holder.setText(R.id.ItemClassificationChildTv, item.name)
        // The image is the same bundled resource for every item and does not depend on the item's
        // data.
        GlideUtils.loadImage(context, R.mipmap.hardware, holder.getView<ImageView>(R.id.ItemClassificationChildIv))
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // A missing key falls back to "", so both an absent and a blank key count as signed
            // out.
            if (SPUtils.getInstance().getString("userkey", "").isNullOrBlank()) {
                // Both branches pass the same commodity_name, c_id and a b_id of -1. Only the
                // login path adds login_index 4.
                bundle.putInt("login_index", 4)
                bundle.putString("commodity_name", item.name)
                bundle.putInt("c_id", item.id)
                bundle.putInt("b_id", -1)
                context.startActivity(Intent(context, LogInActivity::class.java).putExtras(bundle))
            } else {
                bundle.putString("commodity_name", item.name)
                bundle.putInt("c_id", item.id)
                bundle.putInt("b_id", -1)
                context.startActivity(Intent(context, CommodityListActivity::class.java).putExtras(bundle))
            }
        }
    }
}
