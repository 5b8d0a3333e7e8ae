/*
 * A selectable chip list in which position 0 is an exclusive option and every other position
 * toggles on its own. Each bind paints a chip from its isCheck flag. Clicks change the flags in
 * the shared data list and then ask for a redraw.
 */
package com.example.basekt.ui.classification.adapter

import android.graphics.Color
import androidx.appcompat.widget.AppCompatTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.PopupSelectBean
import com.example.basekt.R

class PopupSelectAdapter(mData: MutableList<PopupSelectBean>?) :
    BaseQuickAdapter<PopupSelectBean, BaseViewHolder>(R.layout.item_popup_select, mData) {
    override fun convert(holder: BaseViewHolder, item: PopupSelectBean) {
        val view: AppCompatTextView = holder.getView(R.id.ItemPopupSelect)
        view.text = item.name
        if (item.isCheck) {
            view.setTextColor(Color.parseColor("#029E8E"))
            view.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_green_radio_frame_13))
        } else {
            view.setTextColor(Color.parseColor("#333333"))
            view.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_black_radio_frame_13))
        }
        holder.itemView.setOnClickListener {
            // Tapping position 0 clears every flag and then checks only the first item. Tapping it
            // again keeps it checked instead of toggling it off.
            if (holder.layoutPosition == 0) {
                for (r in data) {
                    r.isCheck = false
                }
                item.isCheck = true
                notifyDataSetChanged()
            } else {
                item.isCheck = !item.isCheck
                // When the first item was checked, two rows change, so the whole list is redrawn.
                // Example: with [first checked, A, B], tapping A gives [first, A checked, B].
                if (data[0].isCheck) {
                    data[0].isCheck = false
                    notifyDataSetChanged()
                } else {
                    notifyItemChanged(holder.layoutPosition)
                }
            }
        }
    }
}
