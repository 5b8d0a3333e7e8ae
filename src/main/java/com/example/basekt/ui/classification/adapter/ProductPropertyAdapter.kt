/*
 * Lists each product property as its Name next to the names from its AttrValues array, joined with
 * commas.
 */
package com.example.basekt.ui.classification.adapter

import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R

class ProductPropertyAdapter(mData: MutableList<JSONObject>?) :
    BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_property_recycler, mData) {

    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        var content: String? = ""
        // AttrValues must be present, because its size is read without a null check.
        val size: Int = item.getJSONArray("AttrValues").size
        if (size > 0) {
            for (w: Int in 0 until size) {
                content += item.getJSONArray("AttrValues").getJSONObject(w).getString("Name") + ","
            }
        }
        // This drops the trailing comma. For values Red and Blue, "Red,Blue," becomes "Red,Blue".
        // An empty array leaves "", so nothing is cut.
        if (!content.isNullOrEmpty()) {
            content = content.substring(0, content.length - 1)
        }
        holder.setText(R.id.Tlt, item.getString("Name")).setText(R.id.Content, content)
    }
}
