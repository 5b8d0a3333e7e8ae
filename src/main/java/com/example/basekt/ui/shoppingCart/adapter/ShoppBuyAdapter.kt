/*
 * Shows one row per ShoppCart group: an optional group name above a nested list of that group's
 * Shop items, drawn by ShoppBuyRecyclerAdapter.
 */
package com.example.basekt.ui.shoppingCart.adapter

import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.R

class ShoppBuyAdapter(data: MutableList<ShoppCart>?) :
    BaseQuickAdapter<ShoppCart, BaseViewHolder>(R.layout.item_shaopp_buy, data) {
    override fun convert(holder: BaseViewHolder, item: ShoppCart) {
        // A new inner adapter is made on every bind, so a recycled row never keeps the items of
        // its previous group.
        val adapter: ShoppBuyRecyclerAdapter = ShoppBuyRecyclerAdapter(null)
        holder.getView<RecyclerView>(R.id.ItemShoppBuyRecycler).adapter=adapter
        adapter.setList(item.mList)
        holder.setText(R.id.ItemShoppBuyName,item.name)
        // A null or blank group name hides the name view instead of leaving an empty gap.
        holder.setGone(R.id.ItemShoppBuyName,item.name.isNullOrBlank())
    }

}
