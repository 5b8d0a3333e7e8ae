/*
 * One SKU's price, id, stock and cart count, where Gson reads the Price and SkuId keys into price
 * and skuId.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class SkuArray(
    @SerializedName("Price") val price: Double,
    @SerializedName("SkuId") val skuId: String,
    val Stock: Int,
    val cartCount: Int
)
