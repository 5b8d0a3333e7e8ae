/*
 * Holds one product detail record that Gson fills from JSON, including the product, its shop,
 * prices, sale counts, activity dates and the selectable colour, size and version options.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ProductBean(
    val ActiveId: Int,
    val ActiveStatus: Int,
    val BonusCount: Int,
    val BonusGrantPrice: Int,
    val BonusRandomAmountEnd: Int,
    val BonusRandomAmountStart: Int,
    val CashDepositsServer: CashDepositsServer,
    @SerializedName("Color") val color: List<Version>?,
    @SerializedName("ColorAlias") val colorAlias: String,
    val CountDownStatus: Int,
    val CustomerServices: List<Any>,
    val EndDate: String,
    val FreightStr: String,
    val IsFavoriteShop: Boolean,
    val IsFightGroupActive: Boolean,
    val IsOnLimitBuy: Boolean,
    val IsOpenStore: Boolean,
    val LadderPrices: List<Any>,
    val LoadShowPrice: String,
    val MaxSaleCount: Int,
    val NowTime: String,
    @SerializedName("Product") val product: Product,
    val ProductAddress: String,
    val ProductSaleCountOnOff: Boolean,
    val ProductType: Int,
    val SaleCounts: Int,
    val Second: Int,
    val SendTime: String,
    @SerializedName("Shop") val shop: ShopX,
    @SerializedName("Size") val size: List<Version>?,
    @SerializedName("SizeAlias") val sizeAlias: String,
    val StartDate: String,
    val Title: String,
    val VShopLog: String,
    @SerializedName("Version") val version: List<Version>?,
    @SerializedName("VersionAlias") val versionAlias: String,
    val VideoPath: String,
    val VirtualProductInfo: Any,
    val VirtualProductItemModels: List<Any>,
    val fullDiscount: Any,
    val success: Boolean,
    val userId: Int
)
