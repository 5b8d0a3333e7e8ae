package com.example.basekt.Bean

/**
 * The counts are separate fields, not derived from Orders, so they can disagree with Orders.size.
 */
data class OrderBean(
    val AllOrderCounts: Int,
    val Orders: List<Order>,
    val WaitingForComments: Int,
    val WaitingForPay: Int,
    val WaitingForRecieve: Int,
    val success: Boolean
)
