/*
 * Holds one shopping-cart item as parsed by Gson: properties marked @SerializedName take their
 * values from capitalized JSON keys, and the rest match keys spelled exactly as their names. Only
 * count, isCheck and refreshLocation are var, so only they can change after parsing.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * Equality and hashCode cover every constructor property, including the mutable isCheck and count,
 * so changing either changes how an item compares and hashes.
 */
data class Shop(
    val AddTime: String?,
    @SerializedName("CartItemId") val cartItemId: String?,
    @SerializedName("Color") val color: String?,
    @SerializedName("ColorAlias") val colorAlias: String?,
    @SerializedName("Count") var count: String,
    val Id: String,
    @SerializedName("ImgUrl") val imgUrl: String,
    val IsShopBranch: Boolean?,
    @SerializedName("Name") val name: String,
    @SerializedName("Price") val price: String,
    val ProductStatus: Int?,
    val ShopBranchId: Int?,
    val ShopBranchLogo: String?,
    val ShopBranchName: String?,
    val ShopId: String,
    val ShopLogo: String?,
    @SerializedName("ShopName") val shopName: String,
    @SerializedName("Size") val size: String?,
    @SerializedName("SizeAlias") val sizeAlias: String?,
    @SerializedName("SkuId") val skuId: String,
    val Status: Int,
    val Url: String?,
    val VShopId: String?,
    @SerializedName("Version") val version: String?,
    @SerializedName("VersionAlias") val versionAlias: String?,
    var isCheck:Boolean = false,
    @SerializedName("RefreshLocation") var refreshLocation:Int = 0
)
