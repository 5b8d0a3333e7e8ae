/*
 * Lists service descriptions held as JSON objects, showing each "Title". Tapping a row opens
 * WebActivity with that title and passes the object's "Content" value as the "url" extra.
 */
package com.example.basekt.ui.mine.adapter

import android.content.Intent
import android.os.Bundle
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.R
import com.example.basekt.ui.mine.activity.WebActivity

class ServiceDescriptionAdapter(data: MutableList<JSONObject>?) : BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.item_service_description, data){
    override fun convert(holder: BaseViewHolder, item: JSONObject) {
        holder.setText(R.id.ItemServiceDescriptionTlt,item.getString("Title"))
        // The listener is set again on every bind and captures the current item, so a recycled row
        // opens the entry it now shows.
        holder.itemView.setOnClickListener {
            var bundle = Bundle()
            bundle.putString("title",item.getString("Title"))
            bundle.putString("url",item.getString("Content"))
            context.startActivity(Intent(context, WebActivity::class.java).putExtras(bundle))
        }
    }
}
