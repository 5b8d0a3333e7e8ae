package com.example.basekt.Bean

/**
 * AddressDetail is typed Any, so callers must check its type before use. Both IsNeedUpdate (Int)
 * and NeedUpdate (Boolean) are kept.
 */
data class CanDeliveAddress(
    val Address: String,
    val AddressDetail: Any,
    val CanDelive: Boolean,
    val EnableLazyLoad: Boolean,
    val Id: Int,
    val IgnoreReference: Boolean,
    val IsDefault: Boolean,
    val IsNeedUpdate: Int,
    val IsQuick: Boolean,
    val Latitude: Double,
    val Longitude: Double,
    val ModifiedColumns: List<String>,
    val NeedUpdate: Boolean,
    val Phone: String,
    val RegionFullName: String,
    val RegionId: Int,
    val RegionIdPath: String,
    val ShipTo: String,
    val UserId: Int,
    val shopBranchId: Int
)
