package com.example.basekt.Bean

/**
 * isSelect is a var inside the data constructor, so toggling it changes equals and hashCode.
 */
data class Category(
    val Depth: Int,
    val DisplaySequence: Int,
    val Id: Int,
    val Image: Any,
    val Name: String,
    val SubCategories: List<SubCategory>,
    var isSelect :Boolean =false
)
