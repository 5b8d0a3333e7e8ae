/*
 * Binds one Shop line inside a group, setting its image, title, price with a ￥ prefix and quantity
 * with a × prefix. The spec line comes from the companion standard function, which needs no
 * adapter instance to be called.
 */
package com.example.basekt.ui.shoppingCart.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.Shop
import com.example.basekt.R
import com.example.basekt.base.utils.GlideUtils

class ShoppBuyRecyclerAdapter(list: MutableList<Shop>?) :
    BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_shaopp_buy_recycler, list) {
    override fun convert(holder: BaseViewHolder, item: Shop) {
        GlideUtils.loadImage(context, item.imgUrl, holder.getView<ImageView>(R.id.ItemShoppCartIv))
        holder.setText(R.id.ItemShoppCartTlt, item.name)
            .setText(R.id.ItemShoppCartUnitPrice, "￥${item.price}")
            .setText(R.id.ItemShoppCartAdd, "×${item.count}")
            .setText(R.id.ItemShoppCartStandard, standard(item))
    }

    /**
     * Each part is added only when its value is non-empty, and only color and size carry the
     * trailing 、. For example, color "红" with alias "颜色", an empty size and version "V2" with
     * alias "版本" give "颜色:红、版本:V2". When all three values are empty, the result is "".
     */
    companion object {
        /**
         * The chosen colour, size and version, as in "颜色:红、尺码:L、".
         */
        fun standard(item: Shop): String =
                StringBuilder().append(
                    if (item.color.isNullOrEmpty()) "" else "${item.colorAlias}:${item.color}、"
                ).append(
                    if (item.size.isNullOrEmpty()) "" else "${item.sizeAlias}:${item.size}、"
                ).append(
                    if (item.version.isNullOrEmpty()) "" else "${item.versionAlias}:${item.version}"
                )
                    .toString()
    }
}
