/*
 * Shows the top-level category list as plain names, coloring each row by its isSelect flag.
 */
package com.example.basekt.ui.classification.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.SubCategory
import com.example.basekt.R

class RecyclerMainAdapter(data: MutableList<SubCategory>?) :
    BaseQuickAdapter<SubCategory, BaseViewHolder>(R.layout.item_classification_main, data) {

    override fun convert(holder: BaseViewHolder, item: SubCategory) {
        // This adapter never changes isSelect itself. To change the highlight, the caller must
        // update the flags and refresh the rows.
        if (item.isSelect) {
            holder.setTextColor(R.id.ItemClassificationMainTv, context.resources.getColor(R.color.text_select))
        } else {
            holder.setTextColor(R.id.ItemClassificationMainTv, context.resources.getColor(R.color.text_333333))
        }
        holder.setText(R.id.ItemClassificationMainTv, item.name)
    }
}
