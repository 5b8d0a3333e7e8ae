package com.example.basekt.Bean

/**
 * Only Color, Size and Version may be null, so callers must check them before iterating. All three
 * share the Version element type. Being a data class, equality and copy() cover all forty-odd
 * properties, including the untyped Any fields.
 */
data class ProductBean(
    val ActiveId: Int,
    val ActiveStatus: Int,
    val BonusCount: Int,
    val BonusGrantPrice: Int,
    val BonusRandomAmountEnd: Int,
    val BonusRandomAmountStart: Int,
    val CashDepositsServer: CashDepositsServer,
    val Color: List<Version>?,
    val ColorAlias: String,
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
    val Product: Product,
    val ProductAddress: String,
    val ProductSaleCountOnOff: Boolean,
    val ProductType: Int,
    val SaleCounts: Int,
    val Second: Int,
    val SendTime: String,
    val Shop: ShopX,
    val Size: List<Version>?,
    val SizeAlias: String,
    val StartDate: String,
    val Title: String,
    val VShopLog: String,
    val Version: List<Version>?,
    val VersionAlias: String,
    val VideoPath: String,
    val VirtualProductInfo: Any,
    val VirtualProductItemModels: List<Any>,
    val fullDiscount: Any,
    val success: Boolean,
    val userId: Int
)
