// Stand-in for contrarywind's WheelAdapter (Android-PickerView), which no registry here serves.
package com.contrarywind.adapter

interface WheelAdapter<T> {
    fun getItemsCount(): Int

    fun getItem(index: Int): T

    fun indexOf(o: T): Int
}
