/*
 * Holds a title, a mutable check flag that starts false, and a list of PopupSelectBean options.
 */
package com.example.basekt.Bean

data class ShoppDetailsPopupBean(
    val tlt:String,
    var isCheck:Boolean=false,
    val list:List<PopupSelectBean>
)
