/*
 * Pairs a String tlt with an Int named url; both are read-only.
 */
package com.example.basekt.Bean

data class TypeBean(
    val tlt: String,
    val url: Int
)
