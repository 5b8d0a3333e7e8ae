package com.example.basekt.Bean

//品牌表：品牌Id、是否推荐、品牌名称、品牌Logo
data class Brand(
    val DisplaySequence: Int,
    val Id: Int,
    val IsRecommend: Boolean,
    val Logo: String,
    val Name: String
)
