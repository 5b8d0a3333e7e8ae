package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

//品牌表：品牌Id、是否推荐、品牌名称、品牌Logo
data class Brand(
    val DisplaySequence: Int,
    @SerializedName("Id") val id: Int,
    @SerializedName("IsRecommend") val isRecommend: Boolean,
    @SerializedName("Logo") val logo: String,
    @SerializedName("Name") val name: String
)
