// Stand-in for contrarywind's OnItemSelectedListener (Android-PickerView), which no registry here serves.
package com.contrarywind.listener

fun interface OnItemSelectedListener {
    fun onItemSelected(index: Int)
}
