package com.example.basekt.Bean

/**
 * PModules elements are typed Any, so readers must cast each one.
 */
data class HomeJson(
    val LModules: List<LModule>,
    val PModules: List<Any>,
    val page: Page
)
