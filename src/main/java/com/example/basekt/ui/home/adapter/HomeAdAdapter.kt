/*
 * Binds each Dataset to an item_home_ad cell by loading its pic through GlideUtils into
 * ItemHomeAdIcon; HomeTopAdapter fills it with every ad entry after the first for module type 21.
 */
package com.example.basekt.ui.home.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Dataset
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class HomeAdAdapter(data: MutableList<Dataset>?) : BaseQuickAdapter<Dataset, BaseViewHolder>(
    R.layout.item_home_ad, data){

    override fun convert(holder: BaseViewHolder, item: Dataset) {
            GlideUtils.loadImage(context, item.pic, holder.getView(R.id.ItemHomeAdIcon))
    }

}
