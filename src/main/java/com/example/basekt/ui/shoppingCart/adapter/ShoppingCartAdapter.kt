/*
 * Shows the cart as one row per shop group, each with a checkbox, a name and a nested item list
 * drawn by ShoppingCartItemAdapter. Clicks are not handled here: the group checkbox and each
 * item's child views pass the group position, the item position and the whole data list to
 * Onclick. That listener must change the data and then ask for a refresh. A payload refresh reuses
 * the existing inner adapter and redraws either the one child named by childNum or every child.
 */
package com.example.basekt.ui.shoppingCart.adapter

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.ShoppCart
import com.example.basekt.R

class ShoppingCartAdapter(data: MutableList<ShoppCart>?) :
    BaseQuickAdapter<ShoppCart, BaseViewHolder>(
        R.layout.item_shaopp_cart_all,
       data,
    ) {
    /**
     * Stays null until setOnclick is called; the safe calls make any earlier clicks do nothing.
     */
    var mOnclick: Onclick? = null
    fun setOnclick(onclick: Onclick) {
        mOnclick = onclick
    }

    override fun convert(holder: BaseViewHolder, item: ShoppCart) {
        // Each shop row gets its own item adapter.
        val mAdapter = ShoppingCartItemAdapter(null)
        // The group checkbox's selected state, not its checked state, mirrors item.isCheck.
        holder.getView<AppCompatCheckBox>(R.id.ItemShoppCartCheck).isSelected = item.isCheck
        holder.setText(R.id.ItemShoppBuyName, item.name)

        holder.getView<RecyclerView>(R.id.ItemShoppBuyRecycler).adapter = mAdapter
        mAdapter.setList(item.mList)

        // layoutPosition is read when the click happens, not at bind time, so it matches the row's
        // current place even after rows above it have moved.
        holder.getView<AppCompatCheckBox>(R.id.ItemShoppCartCheck).setOnClickListener {
            mOnclick?.selectAll(holder.layoutPosition, holder.getView(R.id.ItemShoppCartCheck),data)
        }
        // Here position is the item's index inside the inner adapter; together with the group's
        // layoutPosition, it points to one Shop in data.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.ItemShoppCartCheck -> {
                    mOnclick?.select(holder.layoutPosition, position, data)
                }
                R.id.ItemShoppCartAdd -> {
                    mOnclick?.add(holder.layoutPosition, position, data)
                }
                R.id.ItemShoppCartRemove -> {
                    mOnclick?.remove(holder.layoutPosition, position, data)
                }
                R.id.ItemShoppCartDelete -> {
                    mOnclick?.delete(holder.layoutPosition, position, data)
                }

            }
        }
    }
    // Partial refresh: only the changed child, or every child when the whole group changed
    override fun convert(holder: BaseViewHolder, item: ShoppCart, payloads: List<Any>) {
        super.convert(holder, item, payloads)
        // The cast relies on the full convert having already run for this holder, because that is
        // where the ShoppingCartItemAdapter is attached.
        val mAdapter = holder.getView<RecyclerView>(R.id.ItemShoppBuyRecycler).adapter as ShoppingCartItemAdapter
        holder.getView<AppCompatCheckBox>(R.id.ItemShoppCartCheck).isSelected = item.isCheck
        if (item.child){
            // For example, childNum 2 redraws only the third item and passes that item as the
            // payload.
            mAdapter.notifyItemChanged(item.childNum,item.mList[item.childNum])
        }else{
            // With an empty mList, the range 0..-1 is empty, so nothing is refreshed.
            for (i in 0..((item.mList.size - 1))){
                mAdapter.notifyItemChanged(i,item.mList[i])
            }
        }
    }

    /**
     * Every callback gets the group index and the adapter's live data list, so the listener can
     * edit that list in place before asking for a refresh.
     */
    interface Onclick {
        fun select(clickNum: Int, position: Int, mList: MutableList<ShoppCart>?)
        fun add(clickNum: Int, position: Int, mList: MutableList<ShoppCart>?)
        fun remove(clickNum: Int, position: Int, mList: MutableList<ShoppCart>?)
        fun delete(clickNum: Int, position: Int, mList: MutableList<ShoppCart>?)
        fun selectAll(position: Int, view: AppCompatCheckBox, mList: MutableList<ShoppCart>?)
    }
}
