/*
 * Shows a bottom dialog with four linked wheel pickers over a four-level tree from data.data:
 * entries, each entry's city list, each city's area list and each area's country list. Each later
 * wheel lists the children of the item currently picked on the wheel before it. A selection
 * rebuilds the adapters of every wheel below it, top-down, because each child list is looked up
 * through the current indices of the wheels above. Submit turns the four current indices into
 * objects, passes them to the DialogOnClick callback and then dismisses. Cancel only dismisses.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import com.contrarywind.view.WheelView
import com.example.basekt.Bean.AddressListBean
import com.example.basekt.Bean.Area
import com.example.basekt.Bean.City
import com.example.basekt.Bean.Country
import com.example.basekt.Bean.Data
import com.example.basekt.R
import com.example.basekt.base.app.BaseDialogFragment
import com.example.basekt.ui.dialog.adapter.ArrayWheelAdapter
import com.example.basekt.ui.dialog.viewmodel.PresentationViewModel

class AddressSelectDialog(val data: AddressListBean,val click : DialogOnClick) :
    BaseDialogFragment<PresentationViewModel>() {
    override fun layoutId(): Int {
        return R.layout.dialog_address_select
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            // Each argument walks the tree again from the top using the live wheel indices. For
            // example, indices 2, 1, 0, 3 give data.data[2], its city[1], that city's area[0] and
            // that area's country[3].
            click.OnClick(data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem],
                    data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                .get(requireView().findViewById<WheelView>(R.id.options2).currentItem),
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
                    .get(requireView().findViewById<WheelView>(R.id.options3).currentItem),
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
                    .get(requireView().findViewById<WheelView>(R.id.options3).currentItem).country
                    .get(requireView().findViewById<WheelView>(R.id.options4).currentItem))
            // The dialog closes only after the callback returns.
            dismiss()
        }

        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener {
            dismiss()
        }

        // The initial lists follow index 0 at every level, so data.data and each first child list
        // must be non-empty, or these lines throw.
        requireView().findViewById<WheelView>(R.id.options1).adapter = ArrayWheelAdapter(data.data)
        requireView().findViewById<WheelView>(R.id.options2).adapter = ArrayWheelAdapter(data.data[0].city)
        requireView().findViewById<WheelView>(R.id.options3).adapter = ArrayWheelAdapter(data.data[0].city[0].area)
        requireView().findViewById<WheelView>(R.id.options4).adapter = ArrayWheelAdapter(data.data[0].city[0].area[0].country)

        requireView().findViewById<WheelView>(R.id.options1).currentItem = 0
        requireView().findViewById<WheelView>(R.id.options2).currentItem = requireView().findViewById<WheelView>(R.id.options2).currentItem
        requireView().findViewById<WheelView>(R.id.options3).currentItem = requireView().findViewById<WheelView>(R.id.options3).currentItem
        requireView().findViewById<WheelView>(R.id.options4).currentItem = requireView().findViewById<WheelView>(R.id.options4).currentItem

        // The wheels stop at their ends rather than wrapping around.
        requireView().findViewById<WheelView>(R.id.options1).isCyclic = false
        requireView().findViewById<WheelView>(R.id.options2).isCyclic = false
        requireView().findViewById<WheelView>(R.id.options3).isCyclic = false
        requireView().findViewById<WheelView>(R.id.options4).isCyclic = false

        requireView().findViewById<WheelView>(R.id.options1).setTextColorCenter(0xFF2A2A2A.toInt())

        // Order matters here. options2 gets its new list and restored index before options3's list
        // is read through options2.currentItem, and options4 follows the same pattern. For
        // example, moving options1 to 2 while options2 sits at 1 shows data.data[2].city on
        // options2 and data.data[2].city[1].area on options3.
        requireView().findViewById<WheelView>(R.id.options1).setOnItemSelectedListener {

            val op2 = requireView().findViewById<WheelView>(R.id.options2).currentItem
            requireView().findViewById<WheelView>(R.id.options2).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
            )
            // Restores the previous index instead of resetting to 0.
            requireView().findViewById<WheelView>(R.id.options2).currentItem = op2

            val op3 = requireView().findViewById<WheelView>(R.id.options3).currentItem
            requireView().findViewById<WheelView>(R.id.options3).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
            )
            requireView().findViewById<WheelView>(R.id.options3).currentItem = op3

            val op4 = requireView().findViewById<WheelView>(R.id.options4).currentItem
            requireView().findViewById<WheelView>(R.id.options4).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
                    .get(requireView().findViewById<WheelView>(R.id.options3).currentItem).country
            )
            requireView().findViewById<WheelView>(R.id.options4).currentItem = op4
        }

        // The same cascade one level down; options1 and its list are left untouched.
        requireView().findViewById<WheelView>(R.id.options2).setOnItemSelectedListener {
            val op3 = requireView().findViewById<WheelView>(R.id.options3).currentItem
            requireView().findViewById<WheelView>(R.id.options3).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
            )
            requireView().findViewById<WheelView>(R.id.options3).currentItem = op3

            val op4 = requireView().findViewById<WheelView>(R.id.options4).currentItem
            requireView().findViewById<WheelView>(R.id.options4).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
                    .get(requireView().findViewById<WheelView>(R.id.options3).currentItem).country
            )
            requireView().findViewById<WheelView>(R.id.options4).currentItem = op4
        }

        // Only the last wheel depends on options3, so only it is rebuilt.
        requireView().findViewById<WheelView>(R.id.options3).setOnItemSelectedListener {
            val op4 = requireView().findViewById<WheelView>(R.id.options4).currentItem
            requireView().findViewById<WheelView>(R.id.options4).adapter = ArrayWheelAdapter(
                data.data[requireView().findViewById<WheelView>(R.id.options1).currentItem].city
                    .get(requireView().findViewById<WheelView>(R.id.options2).currentItem).area
                    .get(requireView().findViewById<WheelView>(R.id.options3).currentItem).country
            )
            requireView().findViewById<WheelView>(R.id.options4).currentItem = op4
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // This is null when the fragment has no activity. In that case the base implementation's
        // dialog is returned at the end and none of the settings below apply.
        val dialog = activity?.let {
            Dialog(it, R.style.AdDialog)
        }
        //去掉标题栏
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.setContentView(R.layout.dialog_address_select)

        //设置点击空白处不退出
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        val params = window?.attributes
        // Anchors the window to the bottom edge at full screen width.
        params?.gravity = Gravity.BOTTOM
        params?.width = LinearLayout.LayoutParams.MATCH_PARENT
        window?.attributes = params
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    /**
     * Receives the objects at the four wheels' positions at submit time, ordered from the top
     * level down.
     */
    interface DialogOnClick {
        fun OnClick(data: Data,city: City,area: Area,country: Country)
    }
}
