/*
 * Holds a city's id and name plus its list of Area values.
 */
package com.example.basekt.Bean

data class City(
    val area: List<Area>,
    val id: Int,
    val name: String
)
