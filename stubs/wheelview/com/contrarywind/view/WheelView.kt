// Stand-in for contrarywind's WheelView (Android-PickerView), which no registry here serves: a
// one-line picker showing its adapter's current item. A tap on the lower half moves to the next
// item, on the upper half to the previous one, wrapping round only when cyclic.
package com.contrarywind.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.listener.OnItemSelectedListener

class WheelView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    private var listener: OnItemSelectedListener? = null
    private var selected = 0

    var isCyclic = true

    var adapter: WheelAdapter<*>? = null
        set(value) {
            field = value
            show()
        }

    /**
     * Always an index of the adapter's items (0 when there are none).
     */
    var currentItem: Int
        get() = maxOf(0, minOf(selected, (adapter?.getItemsCount() ?: 0) - 1))
        set(value) {
            selected = value
            show()
        }

    init {
        gravity = Gravity.CENTER
    }

    fun setTextColorCenter(color: Int) {
        setTextColor(color)
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        this.listener = listener
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            val count = adapter?.getItemsCount() ?: 0
            val next = currentItem + if (event.y < height / 2f) -1 else 1
            if (count > 0 && (isCyclic || next in 0 until count)) {
                currentItem = (next + count) % count
                listener?.onItemSelected(currentItem)
            }
        }
        return true
    }

    private fun show() {
        text = adapter?.let { if (it.getItemsCount() > 0) it.getItem(currentItem).toString() else "" } ?: ""
    }
}
