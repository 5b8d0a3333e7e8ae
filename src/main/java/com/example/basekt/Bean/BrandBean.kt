/*
 * Brand list response; Gson maps the JSON key Brands onto brands.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class BrandBean(
    @SerializedName("Brands") val brands: List<Brand>,
    val success: Boolean
)
