/*
 * Wraps a list read from the JSON key "Category" with a success flag.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class ClassificationBean(
    @SerializedName("Category") val category: List<Category>,
    val success: Boolean
)
