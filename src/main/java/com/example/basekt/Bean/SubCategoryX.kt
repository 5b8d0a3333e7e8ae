package com.example.basekt.Bean

/**
 * SubCategories is List<Any>, so nested entries have no element type here.
 */
data class SubCategoryX(
    val Depth: Int,
    val DisplaySequence: Int,
    val Id: Int,
    val Image: String,
    val Name: String,
    val SubCategories: List<Any>
)
