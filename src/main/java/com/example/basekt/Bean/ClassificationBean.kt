package com.example.basekt.Bean

/**
 * The property Category and its element type Category share a name, which Kotlin resolves
 * separately.
 */
data class ClassificationBean(
    val Category: List<Category>,
    val success: Boolean
)
