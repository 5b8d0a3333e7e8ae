/*
 * Holds a Gson-parsed response: a list of SkuArray entries plus code, message and success status.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class SkuBean(
    @SerializedName("SkuArray") val skuArray: List<SkuArray>,
    val code: Int,
    val msg: String,
    val success: Boolean
)
