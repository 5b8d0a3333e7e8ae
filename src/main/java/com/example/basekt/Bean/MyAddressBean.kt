package com.example.basekt.Bean

//收货地址
data class MyAddressBean(
    val IsOpenStore: Int,
    val ShippingAddress: ShippingAddress,
    val code: Int,
    val msg: String,
    val success: Boolean
)
