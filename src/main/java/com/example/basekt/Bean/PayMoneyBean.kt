/*
 * Pairs a drawable resource id and a name with a changeable id and a changeable checked flag.
 */
package com.example.basekt.Bean

import androidx.annotation.DrawableRes

data class PayMoneyBean(
    @DrawableRes val url: Int,
    val name: String,
    var id: String,
    var isCheck: Boolean = false)
