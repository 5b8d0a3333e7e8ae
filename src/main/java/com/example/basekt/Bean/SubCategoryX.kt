/*
 * Gson-mapped child category; its own SubCategories stay untyped as List<Any>.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * Id and Name are mapped onto lowercase properties through SerializedName.
 */
data class SubCategoryX(
    val Depth: Int,
    val DisplaySequence: Int,
    @SerializedName("Id") val id: Int,
    val Image: String,
    @SerializedName("Name") val name: String,
    val SubCategories: List<Any>
)
