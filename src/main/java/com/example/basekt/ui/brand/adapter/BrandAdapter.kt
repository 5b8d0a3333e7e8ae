/*
 * Binds each Brand to a row with its name and a logo loaded from a fixed server base joined with
 * item.logo. A tap sends the brand to CommodityListActivity, or to LogInActivity first when no
 * user key is stored. Both routes carry the same list extras.
 */
package com.example.basekt.ui.brand.adapter

import android.content.Intent
import android.os.Bundle

import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Brand
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.ui.classification.activity.CommodityListActivity
import com.example.basekt.ui.signIn.LogInActivity

class BrandAdapter(data: MutableList<Brand>?) :BaseQuickAdapter<Brand, BaseViewHolder>(R.layout.item_brand_list, data){

    override fun convert(holder: BaseViewHolder, item: Brand) {
        holder.setText(R.id.ItemBrandListText,item.name)
        // Plain string concatenation, so item.logo is used as a path relative to the fixed base.
        GlideUtils.loadImage(context,"http://shop-server.example/"+item.logo,holder.getView(R.id.ItemBrandListIcon))
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // The key is read on each tap, not at bind time, so logging in or out takes effect
            // without rebinding the row.
            val userkey = SPUtils.getInstance().getString("userkey", "")
            // Not logged in: go to login first, passing along the target list
            if (userkey.isNullOrBlank()){
                bundle.putInt("login_index",4)
                bundle.putString("commodity_name",item.name)
                // c_id is -1 in both branches, alongside the brand id in b_id; only login_index
                // differs between the two bundles.
                bundle.putInt("c_id",-1)
                bundle.putInt("b_id",item.id)
                context.startActivity(Intent(context, LogInActivity::class.java).putExtras(bundle))
            }else{
                bundle.putString("commodity_name",item.name)
                bundle.putInt("c_id",-1)
                bundle.putInt("b_id",item.id)
                context.startActivity(
                    Intent(
                        context,
                        CommodityListActivity::class.java
                    ).putExtras(bundle)
                )
            }
        }
    }
}
