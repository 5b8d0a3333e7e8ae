/*
 * Binds message JSON objects to rows: AddDate is the time, Titile is the title and Content is
 * rendered as HTML. A tap opens WebActivity with that title and the raw Content string as its url
 * extra.
 */
package com.example.basekt.ui.mine.adapter

import android.content.Intent
import android.os.Bundle
import android.text.Html
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.ui.mine.activity.WebActivity

class MessageAdapter(data: MutableList<JSONObject>?): BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_message,data) {
    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        // Keys are read exactly as they appear in the data, including the Titile spelling;
        // getString gives null for a missing key.
        holder.setText(R.id.ItemMessageTime,item.getString("AddDate"))
            .setText(R.id.ItemMessageContent,Html.fromHtml(item.getString("Content")))
            .setText(R.id.ItemMessageTlt,item.getString("Titile"))
        holder.itemView.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("title",item.getString("Titile"))
            bundle.putString("url",item.getString("Content"))
            context.startActivity(Intent(context,WebActivity::class.java).putExtras(bundle))
        }
    }
}
