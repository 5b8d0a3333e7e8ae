/*
 * Holds a named Shop list plus mutable selection state, where childNum and clickNum default to -1.
 */
package com.example.basekt.Bean

data class ShoppCart(
   val mList:List<Shop>,
   val name:String,
   var isCheck:Boolean=false,
   var child:Boolean=false,
   var childNum:Int=-1,
   var clickNum:Int=-1

)
