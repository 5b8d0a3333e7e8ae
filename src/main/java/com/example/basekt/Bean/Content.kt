/*
 * Immutable record of a Dataset list plus a string and three ints.
 */
package com.example.basekt.Bean

data class Content(
    val dataset: List<Dataset>,
    val layout: String,
    val margin: Int,
    val showType: Int,
    val space: Int
)
