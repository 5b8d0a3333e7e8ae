package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

//收货地址
data class MyAddressBean(
    val IsOpenStore: Int,
    @SerializedName("ShippingAddress") val shippingAddress: ShippingAddress,
    val code: Int,
    val msg: String,
    val success: Boolean
)
