/*
 * Lists phone numbers, one item_phone_list row each, and sets each row's text to its string in
 * convert.
 */
package com.example.basekt.ui.dialog.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R

class PhoneListAdapter(data: MutableList<String>?) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_phone_list, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.ItemPhoneListTv, item)
    }
}
