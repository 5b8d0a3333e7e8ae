/*
 * Renders home label sections: each HomeLabelBean becomes a header with the trademark icon and its
 * tlt text, over a LinearLayout into which one inflated child row is added per msg entry.
 */
package com.example.basekt.ui.home.adapter

import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.HomeLabelBean
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils
import com.example.basekt.base.utils.SystemUtil

class SectionQuickAdapter(data: MutableList<HomeLabelBean>?) :
    BaseQuickAdapter<HomeLabelBean, BaseViewHolder>(R.layout.item_home_label_header, data) {
    override fun convert(holder: BaseViewHolder, item: HomeLabelBean) {
        GlideUtils.loadImage(
            context,
            R.mipmap.trademark,
            holder.getView(R.id.ItemHomeLabelHeaderIv)
        )
        holder.setText(R.id.ItemHomeLabelHeaderTv, item.tlt)
        val linearLayoutCompat = holder.getView(R.id.ItemHomeLabelHeaderLinear) as LinearLayout
        // Adds one child row per msg entry, so an empty msg adds none; a recycled row's old rows go
        // first.
        linearLayoutCompat.removeAllViews()
        if (item.msg.isNotEmpty()) {
            item.msg.iterator().forEach {
                val inflate = LayoutInflater.from(context)
                    .inflate(R.layout.item_home_label_child, null, false)
                // Each child shows the same text and steel icon whatever its msg entry holds; only
                // the number of entries matters.
                inflate.findViewById<AppCompatTextView>(R.id.ItemHomeLabelChildTv).text = "4699"
                GlideUtils.loadImage(
                    context,
                    R.mipmap.steel,
                    inflate.findViewById(R.id.ItemHomeLabelChildIv)
                )
                // 10dp of left and top padding, converted to pixels, replaces any padding the
                // child layout set.
                inflate.setPadding(SystemUtil.dp2px(10), SystemUtil.dp2px(10), 0, 0)
                linearLayoutCompat.addView(inflate)
            }
        }
    }
}
