/*
 * Gson-mapped category node whose nested SubCategories are parsed into SubCategoryX items.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * isSelect is the only mutable property, so it can be toggled after parsing; it starts false.
 */
data class SubCategory(
    val Depth: Int,
    val DisplaySequence: Int,
    val Id: Int,
    val Image: String,
    @SerializedName("Name") val name: String,
    @SerializedName("SubCategories") val subCategories: List<SubCategoryX>,
    var isSelect:Boolean=false
)
