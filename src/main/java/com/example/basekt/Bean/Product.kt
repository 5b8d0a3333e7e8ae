/*
 * Holds one product as Gson parses it from JSON; each property reads the key of its own name
 * unless @SerializedName names a capitalized key.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class Product(
    val AuditStatus: Int,
    val CommentCount: Int,
    val Consultations: Int,
    val Favorites: Int,
    @SerializedName("ImagePath") val imagePath: List<String>,
    val IsFavorite: Boolean,
    val IsOnLimitBuy: Boolean,
    val IsOpenLadder: Boolean,
    val IsSaleCountOnOff: Boolean,
    val LimitBuyPrice: Int,
    val LimitBuyPriceInterval: String,
    val MarketPrice: Double,
    val MeasureUnit: String,
    val MinMath: Int,
    @SerializedName("MinSalePrice") val minSalePrice: Double,
    val NicePercent: Int,
    val ProductDescription: String,
    @SerializedName("ProductId") val productId: Int,
    @SerializedName("ProductName") val productName: String,
    val ProductSaleStatus: Int,
    val SaleCounts: Int,
    val ShortDescription: String,
    val ThumbnailPath: List<String>,
    val VideoPath: Any
)
