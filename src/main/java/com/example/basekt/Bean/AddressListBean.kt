/*
 * Response envelope with a status code, message, success flag and list of Data items.
 */
package com.example.basekt.Bean

data class AddressListBean(
    val code: Int,
    val `data`: List<Data>,
    val msg: String,
    val success: Boolean
)
