package com.example.basekt.Bean

/**
 * Price is a Double, so summed prices can carry rounding error, as 0.1 + 0.2 does.
 */
data class SkuArray(
    val Price: Double,
    val SkuId: String,
    val Stock: Int,
    val cartCount: Int
)
