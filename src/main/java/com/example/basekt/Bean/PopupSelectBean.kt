/*
 * Holds a name with a checked flag that starts false and can be changed later.
 */
package com.example.basekt.Bean

data class PopupSelectBean(
    val name: String,
    var isCheck: Boolean = false
)
