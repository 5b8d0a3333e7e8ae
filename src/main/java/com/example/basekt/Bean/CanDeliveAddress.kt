/*
 * Gson fills this address record from JSON; the five @SerializedName properties map capitalised
 * keys to camelCase names, while the others must match their keys exactly.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

/**
 * AddressDetail is typed Any, so any JSON shape is accepted there.
 */
data class CanDeliveAddress(
    @SerializedName("Address") val address: String,
    val AddressDetail: Any,
    val CanDelive: Boolean,
    val EnableLazyLoad: Boolean,
    @SerializedName("Id") val id: Int,
    val IgnoreReference: Boolean,
    @SerializedName("IsDefault") val isDefault: Boolean,
    val IsNeedUpdate: Int,
    val IsQuick: Boolean,
    val Latitude: Double,
    val Longitude: Double,
    val ModifiedColumns: List<String>,
    val NeedUpdate: Boolean,
    @SerializedName("Phone") val phone: String,
    @SerializedName("RegionFullName") val regionFullName: String,
    val RegionId: Int,
    val RegionIdPath: String,
    @SerializedName("ShipTo") val shipTo: String,
    val UserId: Int,
    val shopBranchId: Int
)
