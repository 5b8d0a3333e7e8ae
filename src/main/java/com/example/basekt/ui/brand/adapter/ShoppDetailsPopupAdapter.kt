/*
 * Renders each filter group as a titled row with a nested option list that expands or collapses
 * when its header is tapped. The expanded state lives in the bean's isCheck, so it survives row
 * recycling. A tap flips it and asks the adapter to rebind that row.
 */
package com.example.basekt.ui.brand.adapter

import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.ShoppDetailsPopupBean
import com.example.basekt.R
import com.example.basekt.ui.classification.adapter.PopupSelectAdapter

class ShoppDetailsPopupAdapter(data: MutableList<ShoppDetailsPopupBean>?) :BaseQuickAdapter<ShoppDetailsPopupBean, BaseViewHolder>(R.layout.item_popup_shopp_select, data){

    override fun convert(holder: BaseViewHolder, item: ShoppDetailsPopupBean) {
        holder.setText(R.id.ItemPopupSelectTypeTlt,item.tlt)
        val recycle=holder.getView<RecyclerView>(R.id.ItemPopupSelectRecycle)
        val iv=holder.getView<AppCompatImageView>(R.id.ItemPopupSelectTypeIv)
        val linear=holder.getView<LinearLayout>(R.id.ItemPopupSelectTypeLinear)
        // A new PopupSelectAdapter is built on every bind, so the nested list is rebuilt from the
        // current isCheck each time.
        val adapter=PopupSelectAdapter(null)
        recycle.adapter=adapter
        // For example, with 8 options the collapsed row shows 5 and the expanded row 8; with 3,
        // both show 3, and an empty list gives an empty sublist rather than an error.
        if (item.isCheck){
            adapter.setList(item.list)
            iv.rotation=180f
        }else{
            // Collapsed: show at most the first five options
            adapter.setList(item.list.subList(0,minOf(5,item.list.size)))
            iv.rotation=0f
        }
        linear.setOnClickListener {
            item.isCheck=!item.isCheck
            // notifyItemChanged reruns convert for this position, which reads the flipped isCheck
            // and redraws both the list and the arrow.
            notifyItemChanged(holder.layoutPosition)
        }
    }
}
