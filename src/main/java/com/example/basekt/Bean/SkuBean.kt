package com.example.basekt.Bean

/**
 * The SkuArray property has the same name as the SkuArray element type it lists.
 */
data class SkuBean(
    val SkuArray: List<SkuArray>,
    val code: Int,
    val msg: String,
    val success: Boolean
)
