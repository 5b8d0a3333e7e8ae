/*
 * Shows the order-type entries on the mine page. Each TypeBean's url holds a resource id as text
 * and is loaded through Glide, and a tap opens MyOrderActivity with the row position as Index.
 */
package com.example.basekt.ui.mine.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.TypeBean
import com.example.basekt.R
import com.example.basekt.ui.mine.activity.MyOrderActivity

class MineTypeAdapter(data: MutableList<TypeBean>?): BaseQuickAdapter<TypeBean, BaseViewHolder>(R.layout.item_mine_type,data) {
    override fun convert(holder: BaseViewHolder, item: TypeBean) {
        // toInt throws NumberFormatException if url is not a decimal integer; white is shown while
        // loading and when the load fails.
        Glide.with(context)
            .load(item.url.toInt())
            .apply(
                RequestOptions().fitCenter().placeholder(R.color.white).error(R.color.white)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
            )
            .into(holder.getView<ImageView>(R.id.ItemMineTypeIv))
        holder.setText(R.id.ItemMineTypeTv,item.tlt)
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            // layoutPosition is the row's current place in the list, so the first entry sends
            // Index 0.
            bundle.putInt("Index",holder.layoutPosition)
            context.startActivity(Intent(context, MyOrderActivity::class.java).putExtras(bundle))
        }
    }
}
