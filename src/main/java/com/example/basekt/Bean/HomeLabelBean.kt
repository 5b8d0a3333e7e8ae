/*
 * Immutable record of two strings and a list of HomeLabelImageBean items.
 */
package com.example.basekt.Bean

data class HomeLabelBean(
    val imgurl: String,
    val tlt: String,
    val msg: List<HomeLabelImageBean>
)
