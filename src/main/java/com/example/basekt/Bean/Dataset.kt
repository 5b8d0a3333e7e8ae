/*
 * Immutable record of two Int and five String properties, all declared non-null.
 */
package com.example.basekt.Bean

data class Dataset(
    val link: String,
    val linkType: Int,
    val pc_link: String,
    val pic: String,
    val picHeight: Int,
    val showtitle: String,
    val title: String
)
