package com.example.basekt.db

/**
 * One row of the history table.
 */
class HisNameBean(val id: Int, private val name: String, val lasttime: String) {
    fun getName(): String = name
}
