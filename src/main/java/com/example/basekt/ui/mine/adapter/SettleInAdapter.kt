/*
 * Shows a single-choice list of categories in which tapping a row makes it the only checked item.
 */
package com.example.basekt.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.ui.mine.viewmodel.SettleInBean

class SettleInAdapter(data: MutableList<SettleInBean>?) : BaseQuickAdapter<SettleInBean, BaseViewHolder>(R.layout.item_settle_in, data){
    override fun convert(holder: BaseViewHolder, item: SettleInBean) {
        // The label is "经营类目" plus the 0-based layout position, so the first row reads "经营类目0".
        holder.setText(R.id.ItemSettleInName,"经营类目"+holder.layoutPosition)
            .setImageResource(R.id.ItemSettleInCheck,if (item.isCheck) R.mipmap.check_yes else R.mipmap.check_no)
            .itemView.setOnClickListener {
                for (settleInBean in data){
                    settleInBean.isCheck=false
                }
                item.isCheck = true
                // Rebinding every row switches the previously checked row's icon back to check_no.
                notifyDataSetChanged()
            }

    }
}
