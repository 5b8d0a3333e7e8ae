/*
 * Gson maps the JSON key LModules onto lModules; other properties keep their names.
 */
package com.example.basekt.Bean

import com.google.gson.annotations.SerializedName

data class HomeJson(
    @SerializedName("LModules") val lModules: List<LModule>,
    val PModules: List<Any>,
    val page: Page
)
