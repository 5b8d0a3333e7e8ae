/*
 * Gson fills shop from the JSON key Shop as nested Shop lists, beside ShopBranch and success.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ShoppingCartBean(
    @SerializedName("Shop") val shop: List<List<Shop>>,
    val ShopBranch: List<Any>,
    val success: Boolean
)
