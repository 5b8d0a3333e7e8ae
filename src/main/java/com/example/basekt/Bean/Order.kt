/*
 * Holds one order as plain data: its item lines in itemInfo, amounts, payment type, refund state,
 * pickup details and shop fields. Most properties are read-only vals.
 */
package com.example.basekt.Bean

/**
 * The total amount is stored as a String, while the refundable amount is a Double. The pickupCode
 * property is typed Any, so it accepts any value type.
 */
data class Order(
    val CanRefund: Boolean,
    val EnabledRefundAmount: Double,
    val HasAppendComment: Boolean,
    val HasExpressStatus: Boolean,
    val IsPay: Int,
    val IsVirtual: Int,
    val OrderRefundId: Int,
    val PaymentType: String,
    val PaymentTypeValue: Int,
    val RefundStats: Int,
    val ShopBranchId: Int,
    val ShopBranchName: String,
    val commentCount: Int,
    val id: Long,
    val itemInfo: List<ItemInfo>,
    val orderStatus: Int,
    val orderTotalAmount: String,
    val orderType: Int,
    val orderTypeName: String,
    val pickupCode: Any,
    val productCount: Int,
    val shopname: String,
    val status: String,
    val vshopId: Int
)
