/*
 * Binds each Dataset to an item_home_type cell with its pic as icon and showtitle as label;
 * HomeTopAdapter shows these in a fixed four-column grid for module type 8.
 */
package com.example.basekt.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Dataset
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class HomeTypeAdapter(data: MutableList<Dataset>?) : BaseQuickAdapter<Dataset, BaseViewHolder>(
    R.layout.item_home_type, data){

    override fun convert(holder: BaseViewHolder, item: Dataset) {
            GlideUtils.loadImage(context, item.pic, holder.getView(R.id.ItemHomeTypeIcon))
            holder.setText(R.id.ItemHomeTypeText, item.showtitle)
    }
}
