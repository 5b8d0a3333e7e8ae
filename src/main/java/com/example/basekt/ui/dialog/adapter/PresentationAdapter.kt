/*
 * Binds each string row of a dialog list to the item_dialog_presentation layout.
 */
package com.example.basekt.ui.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R

class PresentationAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_presentation, data) {
    override fun convert(holder: BaseViewHolder, item: String) {

        // Every row gets the same fixed title and body text, and the item string is not read, so
        // only the list length shows.
        holder.setText(R.id.ItemDialogPresentationTlt,"正品保障")
                .setText(R.id.ItemDialogPresentationContent,"正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障正品保障")


    }
}
