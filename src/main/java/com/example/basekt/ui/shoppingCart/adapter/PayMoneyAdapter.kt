/*
 * Binds each payment option row in the item_pay layout, loading its picture and name from the bean
 * through GlideUtils and choosing the check mark image from isCheck.
 */
package com.example.basekt.ui.shoppingCart.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.PayMoneyBean
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class PayMoneyAdapter(data: MutableList<PayMoneyBean>?) :
    BaseQuickAdapter<PayMoneyBean, BaseViewHolder>(R.layout.item_pay, data) {
    override fun convert(holder: BaseViewHolder, item: PayMoneyBean) {
        GlideUtils.loadImage(
            context,
            item.url,
            holder.getView<ImageView>(R.id.ItemPayMoneyPicture)
        )
        holder.setText(R.id.ItemPayMoneyName, item.name)
        // Rows are recycled, so both branches must set the check image; without the else branch, a
        // tick from an earlier row could stay visible.
        if (item.isCheck) {
            GlideUtils.loadImage(
                context,
                R.mipmap.check_yes,
                holder.getView<ImageView>(R.id.ItemPayMoneyCheck)
            )
        } else {
            GlideUtils.loadImage(
                context,
                R.mipmap.check_no,
                holder.getView<ImageView>(R.id.ItemPayMoneyCheck)
            )
        }
    }
}
