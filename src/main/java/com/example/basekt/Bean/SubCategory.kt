package com.example.basekt.Bean

/**
 * Mutable isSelect (default false) counts in equals and hashCode, so toggling it changes equality.
 */
data class SubCategory(
    val Depth: Int,
    val DisplaySequence: Int,
    val Id: Int,
    val Image: String,
    val Name: String,
    val SubCategories: List<SubCategoryX>,
    var isSelect:Boolean=false
)
