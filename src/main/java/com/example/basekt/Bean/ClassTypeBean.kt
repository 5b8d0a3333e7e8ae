package com.example.basekt.Bean

/**
 * success is held apart from Types, and nothing here ties an empty list to failure.
 */
data class ClassTypeBean(
    val Types: List<Type>,
    val success: Boolean
)
