/*
 * Describes a type with color, size and version aliases and values, plus flags for which of them
 * it supports.
 */
package com.example.basekt.Bean

/**
 * There are no SerializedName annotations, so reflective mapping uses these capitalized names as
 * keys; the three Info fields stay untyped as Any.
 */
data class Type(
    val AttributeInfo: Any,
    val ColorAlias: String,
    val ColorValue: String,
    val EnableLazyLoad: Boolean,
    val Id: Int,
    val IgnoreReference: Boolean,
    val IsDeleted: Boolean,
    val IsSupportColor: Boolean,
    val IsSupportSize: Boolean,
    val IsSupportVersion: Boolean,
    val ModifiedColumns: List<Any>,
    val Name: String,
    val SizeAlias: String,
    val SizeValue: String,
    val SpecificationValueInfo: Any,
    val TypeBrandInfo: Any,
    val VersionAlias: String,
    val VersionValue: String
)
