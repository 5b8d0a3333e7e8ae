/*
 * Carries one shop's profile as parsed by Gson; the JSON keys Id and Name fill id and name, other
 * properties match their keys, and Address, CompanyName and Phone are typed Any.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ShopX(
    val Address: Any,
    val CompanyName: Any,
    val ComprehensiveMark: Int,
    val CouponCount: Int,
    val FavoriteShopCount: Int,
    val FreeFreight: Int,
    @SerializedName("Id") val id: Int,
    val IsFavorite: Boolean,
    @SerializedName("Name") val name: String,
    val PackMark: Int,
    val Phone: Any,
    val ProductAndDescription: Int,
    val ProductMark: Int,
    val ProductNum: Int,
    val SellerDeliverySpeed: Int,
    val SellerServiceAttitude: Int,
    val ServiceMark: Int,
    val VShopId: Int
)
