package com.example.basekt.Bean

/**
 * Equality compares both lists element by element, so order matters.
 */
data class ShippingAddress(
    val CanDeliveAddressList: List<CanDeliveAddress>,
    val CanNotDeliveAddressList: List<Any>
)
