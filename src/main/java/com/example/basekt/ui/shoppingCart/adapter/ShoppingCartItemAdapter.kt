/*
 * Binds a shop's cart items into item_shopp_cart rows: fully in convert, and in part when a
 * payload is given. Clicks on the four controls go to the adapter's child click listener.
 */
package com.example.basekt.ui.shoppingCart.adapter

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Shop
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

/**
 * The items of one shop in the cart. A payload refresh redraws only what RefreshLocation names:
 * 0 the check box, 1 the count.
 */
class ShoppingCartItemAdapter(data: MutableList<Shop>?) :
    BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_shopp_cart, data) {
    init {
        // Only these views raise child clicks, and the screen tells them apart by id.
        addChildClickViewIds(R.id.ItemShoppCartCheck, R.id.ItemShoppCartAdd, R.id.ItemShoppCartRemove, R.id.ItemShoppCartDelete)
    }

    override fun convert(holder: BaseViewHolder, item: Shop) {
        GlideUtils.loadImage(context, item.imgUrl, holder.getView<ImageView>(R.id.ItemShoppCartIv))
        // The state is set through isSelected, not isChecked, and comes from the item's isCheck.
        holder.getView<AppCompatCheckBox>(R.id.ItemShoppCartCheck).isSelected = item.isCheck
        holder.setText(R.id.ItemShoppCartTlt, item.name)
            .setText(R.id.ItemShoppCartUnitPrice, "￥${item.price}")
            .setText(R.id.ItemShoppCartNumber, item.count)
            .setText(R.id.ItemShoppCartStandard, ShoppBuyRecyclerAdapter.standard(item))
    }

    override fun convert(holder: BaseViewHolder, item: Shop, payloads: List<Any>) {
        // Runs in place of the full convert when a payload is given. The payload's contents are
        // not read: refreshLocation picks the view, and any other value redraws nothing.
        when (item.refreshLocation) {
            0 -> holder.getView<AppCompatCheckBox>(R.id.ItemShoppCartCheck).isSelected = item.isCheck
            1 -> holder.setText(R.id.ItemShoppCartNumber, item.count)
        }
    }
}
