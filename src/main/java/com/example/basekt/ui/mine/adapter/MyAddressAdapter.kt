/*
 * Binds delivery addresses to rows and marks the default one with a checked icon and a visible
 * label. Taps on edit and check go to the child click listeners set by the adapter's owner.
 */
package com.example.basekt.ui.mine.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.example.basekt.Bean.CanDeliveAddress
import com.example.basekt.R

class MyAddressAdapter(data: MutableList<CanDeliveAddress>?):BaseQuickAdapter<CanDeliveAddress, BaseViewHolder>(R.layout.item_my_address_list,data) {
   init {
       addChildClickViewIds(R.id.ItemMyAddressEdit)
       addChildClickViewIds(R.id.ItemMyAddressCheck)
   }
    override fun convert(holder: BaseViewHolder, item: CanDeliveAddress) {
        // The icon follows isDefault on every bind, so a recycled row never keeps the previous
        // address's mark.
        holder.setImageResource(R.id.ItemMyAddressCheck,if(item.isDefault){R.mipmap.check_yes}else{R.mipmap.check_no})
        // The address line joins regionFullName and address with no separator between them.
        holder.setText(com.example.DuoChuang.R.id.ItemMyAddressName,item.shipTo)
            .setText(com.example.DuoChuang.R.id.ItemMyAddressPhone,item.phone)
            .setText(com.example.DuoChuang.R.id.ItemMyAddressAddress,item.regionFullName + item.address)
            .setVisible(R.id.ItemMyAddressDefault,item.isDefault)
    }
}
