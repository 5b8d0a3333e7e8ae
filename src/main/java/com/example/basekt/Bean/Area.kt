/*
 * Named area with an id and its nested list of Country entries.
 */
package com.example.basekt.Bean

data class Area(
    val country: List<Country>,
    val id: Int,
    val name: String
)
