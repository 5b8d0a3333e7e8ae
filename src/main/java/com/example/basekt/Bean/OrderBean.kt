/*
 * Groups a list of Order records with counts of orders by waiting state and a success flag.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * The orders property is read from the serialized key "Orders".
 */
data class OrderBean(
    val AllOrderCounts: Int,
    @SerializedName("Orders") val orders: List<Order>,
    val WaitingForComments: Int,
    val WaitingForPay: Int,
    val WaitingForRecieve: Int,
    val success: Boolean
)
