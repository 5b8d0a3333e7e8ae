/*
 * Groups parsed addresses into a typed deliverable list and an untyped undeliverable one.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ShippingAddress(
    @SerializedName("CanDeliveAddressList") val canDeliveAddressList: List<CanDeliveAddress>,
    val CanNotDeliveAddressList: List<Any>
)
