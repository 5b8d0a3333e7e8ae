package com.example.basekt.Bean

/**
 * Count, isCheck and RefreshLocation are mutable but still feed equals and hashCode, so changing
 * them changes equality; isCheck starts false, RefreshLocation zero.
 */
data class Shop(
    val AddTime: String?,
    val CartItemId: String?,
    val Color: String?,
    val ColorAlias: String?,
    var Count: String,
    val Id: String,
    val ImgUrl: String,
    val IsShopBranch: Boolean?,
    val Name: String,
    val Price: String,
    val ProductStatus: Int?,
    val ShopBranchId: Int?,
    val ShopBranchLogo: String?,
    val ShopBranchName: String?,
    val ShopId: String,
    val ShopLogo: String?,
    val ShopName: String,
    val Size: String?,
    val SizeAlias: String?,
    val SkuId: String,
    val Status: Int,
    val Url: String?,
    val VShopId: String?,
    val Version: String?,
    val VersionAlias: String?,
    var isCheck:Boolean = false,
    var RefreshLocation:Int = 0
)
