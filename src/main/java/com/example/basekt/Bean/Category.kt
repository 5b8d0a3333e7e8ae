package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * Gson maps Name and SubCategories onto lowercase properties; isSelect is the only mutable
 * property and can change after parsing.
 */
data class Category(
    val Depth: Int,
    val DisplaySequence: Int,
    val Id: Int,
    val Image: Any,
    @SerializedName("Name") val name: String,
    @SerializedName("SubCategories") val subCategories: List<SubCategory>,
    var isSelect :Boolean =false
)
