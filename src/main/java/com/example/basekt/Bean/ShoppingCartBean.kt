package com.example.basekt.Bean

/**
 * Shop is nested two levels deep, so flatten it to reach single Shop entries.
 */
data class ShoppingCartBean(
    val Shop: List<List<Shop>>,
    val ShopBranch: List<Any>,
    val success: Boolean
)
