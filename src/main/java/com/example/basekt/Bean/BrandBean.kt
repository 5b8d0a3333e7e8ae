package com.example.basekt.Bean

data class BrandBean(
    val Brands: List<Brand>,
    val success: Boolean
)
