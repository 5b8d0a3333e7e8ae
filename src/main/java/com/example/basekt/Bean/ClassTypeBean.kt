/*
 * Wraps a list read from the JSON key "Types" with a success flag.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ClassTypeBean(
    @SerializedName("Types") val types: List<Type>,
    val success: Boolean
)
