package com.example.basekt.Bean

/**
 * The fourth region level, under Area.
 */
data class Country(
    val id: Int,
    val name: String
)
