package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * One colour, size or version choice of a product.
 */
data class Version(
    @SerializedName("Value") val value: String,
    @SerializedName("SkuId") val skuId: Int,
    var isCheck: Boolean = false
)
