package com.example.basekt.Bean

/**
 * Equality and hashCode cover every property, so two products with the same ProductId but
 * different SaleCounts or image lists compare unequal.
 */
data class Product(
    val AuditStatus: Int,
    val CommentCount: Int,
    val Consultations: Int,
    val Favorites: Int,
    val ImagePath: List<String>,
    val IsFavorite: Boolean,
    val IsOnLimitBuy: Boolean,
    val IsOpenLadder: Boolean,
    val IsSaleCountOnOff: Boolean,
    val LimitBuyPrice: Int,
    val LimitBuyPriceInterval: String,
    val MarketPrice: Double,
    val MeasureUnit: String,
    val MinMath: Int,
    val MinSalePrice: Double,
    val NicePercent: Int,
    val ProductDescription: String,
    val ProductId: Int,
    val ProductName: String,
    val ProductSaleStatus: Int,
    val SaleCounts: Int,
    val ShortDescription: String,
    val ThumbnailPath: List<String>,
    val VideoPath: Any
)
