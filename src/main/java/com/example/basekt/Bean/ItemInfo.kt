package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

//订单详情退款
data class ItemInfo(
    @SerializedName("ColorAlias") val colorAlias: String,
    val EnabledRefundAmount: Double,
    val OrderRefundId: Int,
    val RefundStats: Any,
    @SerializedName("SizeAlias") val sizeAlias: String,
    val Unit: String,
    @SerializedName("VersionAlias") val versionAlias: String,
    val color: String?,
    val count: Int,
    val image: String,
    val price: Double,
    val productId: Int,
    val productName: String,
    val size: String?,
    val version: String?
)
