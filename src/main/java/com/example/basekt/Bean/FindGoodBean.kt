/*
 * Pairs a title string with a mutable checked flag, false by default.
 */
package com.example.basekt.Bean

data class FindGoodBean(val tlt: String, var isCheck: Boolean = false)
