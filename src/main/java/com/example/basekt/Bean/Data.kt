/*
 * Immutable record of a City list with an integer id and name.
 */
package com.example.basekt.Bean

data class Data(
    val city: List<City>,
    val id: Int,
    val name: String
)
