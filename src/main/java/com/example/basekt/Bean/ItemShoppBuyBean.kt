/*
 * Holds two integers, price and number, as an immutable data class value.
 */
package com.example.basekt.Bean

data class ItemShoppBuyBean(
    val price: Int,
    val number: Int
)
