/*
 * Backs a wheel picker with a fixed list. The wheel asks for the count, then for a label at each
 * index, and indexOf maps a value back to its position. Labels come only from the name of City,
 * Area, Country or Data items.
 */
package com.example.basekt.ui.dialog.adapter

import com.contrarywind.adapter.WheelAdapter
import com.example.basekt.Bean.Area
import com.example.basekt.Bean.City
import com.example.basekt.Bean.Country
import com.example.basekt.Bean.Data

class ArrayWheelAdapter<T : Any?>(items: List<T>) : WheelAdapter<Any?> {

    private val items: List<T> = items

    // Shows the name of a known bean type; anything else or an out-of-range index gives ""
    override fun getItem(index: Int): Any {
        var data: String = ""
        if (index in 0..items.lastIndex) {
            val item = items[index]
            if (item is City) {
                data = item.name
            } else if (item is Area) {
                data = item.name
            } else if (item is Country) {
                data = item.name
            }else if (item is Data) {
                data = item.name
            }
        }
        return data
    }

    override fun getItemsCount(): Int {
        return items.size
    }

    override fun indexOf(o: Any?): Int {
        // Matches by equals on the stored items, so a value not in the list gives -1.
        return items.indexOf(o)
    }
}
