/*
 * Pairs a name with a list of Shop entries, read-only once built.
 */
package com.example.basekt.Bean

data class ShoppBuyBean(
   val name:String,
   val mList:List<Shop>
)
