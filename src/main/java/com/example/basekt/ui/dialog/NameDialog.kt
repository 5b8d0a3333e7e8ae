/*
 * Shows a centred, untitled dialog holding an editable name, prefilled from the fragment
 * arguments, and passes the edited text to the mOnclick listener when its OK view is tapped. The
 * caller builds it with the two-string constructor and sets mOnclick so the name has somewhere to
 * go. onCreateDialog shapes the window, then initView fills and wires the views.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.bundleOf
import com.blankj.utilcode.util.ScreenUtils
import com.example.basekt.R
import com.example.basekt.base.app.BaseDialogFragment
import com.example.basekt.ui.dialog.viewmodel.NameDialogViewModel

class NameDialog() :
    BaseDialogFragment<NameDialogViewModel>() {
    // name and url ride in the arguments, so a dialog that the system recreates keeps them.
    constructor(name: String, url: String) : this() { arguments = bundleOf("name" to name, "url" to url) }
    val name get() = requireArguments().getString("name")
    val url get() = requireArguments().getString("url")

    /**
     * Null until the caller sets it; while it is null, tapping OK only dismisses the dialog.
     */
    var mOnclick: Onclick? = null

    interface Onclick {
        fun onClick(nick: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Null when the fragment has no activity; every following call is null-safe, and the
        // return then falls back to the base dialog.
        val dialog = activity?.let { Dialog(it, R.style.AdDialog) }


        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)//去掉标题栏
        dialog?.setContentView(R.layout.dialog_name)//设置自定义效果
        dialog?.setCanceledOnTouchOutside(false)//点空白不关闭


        val window: Window? = dialog?.window
        val lp = window?.attributes
        lp?.gravity = Gravity.CENTER
        // The window width is 60% of the app screen width, truncated to an int: a 1080 px wide
        // screen gives 648 px.
        lp?.width = (ScreenUtils.getAppScreenWidth() * 0.6).toInt()
        window?.attributes = lp
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

    override fun layoutId(): Int {
        return R.layout.dialog_name
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // A recreated dialog has lost its listener, so it closes rather than take a name that it
        // cannot hand on.
        if (savedInstanceState != null && mOnclick == null) dismiss()
        requireView().findViewById<AppCompatEditText>(R.id.DialogName).setText(name)
        requireView().findViewById<AppCompatTextView>(R.id.DialogNameClose).setOnClickListener{
                dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.DialogNameOk).setOnClickListener{
            // Reads the field again at tap time, so the listener gets any edits made after the
            // dialog opened, not the prefilled name.
            mOnclick?.onClick(requireView().findViewById<AppCompatEditText>(R.id.DialogName).text.toString())
            dismiss()
        }
    }
}
