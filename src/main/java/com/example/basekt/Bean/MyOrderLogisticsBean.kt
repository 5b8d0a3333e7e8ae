package com.example.basekt.Bean

//物流状态
data class MyOrderLogisticsBean(
    val type: Int = 0,
    val address: String,
    val time:String
)
