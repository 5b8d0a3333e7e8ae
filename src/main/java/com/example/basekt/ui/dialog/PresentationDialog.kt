/*
 * Shows an untitled dialog across the full width of the screen's lower edge, with a title taken
 * from the fragment arguments and a recycler list filled through the view model's adapter.
 * onCreateDialog shapes the window first. initView then wires the close view, attaches the
 * adapter, loads the view model's list into it and sets the title.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.base.app.BaseDialogFragment
import com.example.basekt.ui.dialog.viewmodel.PresentationViewModel

class PresentationDialog() : BaseDialogFragment<PresentationViewModel>() {
    // The title rides in the arguments, so a dialog that the system recreates keeps it.
    constructor(Tlt: String) : this() { arguments = bundleOf("title" to Tlt) }

    val title get() = requireArguments().getString("title")

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null when no activity is attached; the safe calls then skip every step and the base
        // dialog is returned.
        val dialog = activity?.let { Dialog(it, R.style.AdDialog) }

        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题栏
        dialog?.setContentView(R.layout.dialog_specification)//设置自定义效果
        dialog?.setCanceledOnTouchOutside(false)//点空白不关闭

        val window: Window? = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.BOTTOM
        // MATCH_PARENT with BOTTOM gravity pins the dialog to the bottom of the screen at full
        // width.
        lp?.width = ViewGroup.LayoutParams.MATCH_PARENT
        window?.attributes = lp
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.dialog_presentation
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.PresentationClose)
            .setOnClickListener { dismiss() }
        requireView().findViewById<RecyclerView>(R.id.PresentationContent).adapter =
            getViewModel<PresentationViewModel>().mAdapter
        // Hands the view model's stored list to the same adapter the recycler was just given, so
        // those items appear in it.
        getViewModel<PresentationViewModel>().mAdapter.setList(getViewModel<PresentationViewModel>().mList)
        // When the arguments hold no title, the null leaves the text empty.
        requireView().findViewById<AppCompatTextView>(R.id.PresentationTlt).text = title
    }

}
