/*
 * Holds a module's Content, id, sort, type and draggable flag, with dom_ctrl and ue left untyped
 * as Any.
 */
package com.example.basekt.Bean

data class LModule(
    val content: Content,
    val dom_conitem: String,
    val dom_ctrl: Any,
    val draggable: Boolean,
    val id: String,
    val sort: Int,
    val type: Int,
    val ue: Any
)
