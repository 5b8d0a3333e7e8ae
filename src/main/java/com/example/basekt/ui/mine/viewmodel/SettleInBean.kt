/*
 * Holds one checkable option, which starts unchecked by default.
 */
package com.example.basekt.ui.mine.viewmodel

data class SettleInBean(var isCheck:Boolean = false)
