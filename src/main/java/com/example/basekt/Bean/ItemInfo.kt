package com.example.basekt.Bean

//订单详情退款
data class ItemInfo(
    val ColorAlias: String,
    val EnabledRefundAmount: Double,
    val OrderRefundId: Int,
    val RefundStats: Any,
    val SizeAlias: String,
    val Unit: String,
    val VersionAlias: String,
    val color: String?,
    val count: Int,
    val image: String,
    val price: Double,
    val productId: Int,
    val productName: String,
    val size: String?,
    val version: String?
)
