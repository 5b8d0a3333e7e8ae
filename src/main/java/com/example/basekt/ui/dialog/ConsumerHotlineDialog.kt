/*
 * Shows a bottom dialog listing service phone numbers from the view model's adapter. Tapping a
 * number opens the phone dialer with it filled in and closes the dialog. The list, item listener
 * and cancel button are wired before GetServiceTel is called on the view model.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.example.basekt.R
import com.example.basekt.base.app.BaseDialogFragment
import com.example.basekt.ui.dialog.viewmodel.ConsumerHotlineViewModel

/*客服热线*/
class ConsumerHotlineDialog : BaseDialogFragment<ConsumerHotlineViewModel>() {
    override fun layoutId(): Int {
        return R.layout.dialog_consumer_hotline
    }
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.PhoneList).adapter = viewModel.mAdapter
        // Each adapter item must be a String phone number, or the cast fails.
        viewModel.mAdapter.setOnItemClickListener { adapter, _, position ->
            val data = adapter.data[position] as String
            // ACTION_DIAL only opens the dialer with the number entered; the user still places the
            // call.
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$data"))
            // With the fragment detached, context is null and nothing starts, but the dialog still
            // dismisses.
            context?.startActivity(intent)
            dismiss()
        }
        requireView().findViewById<AppCompatTextView>(R.id.cancel).setOnClickListener {
            dismiss()
        }
        viewModel.GetServiceTel()
    }

    /**
     * Builds a titled-less dialog that outside taps do not close, anchored at the bottom at full
     * width. It falls back to the base dialog when there is no activity.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = activity?.let {
            Dialog(it, R.style.AdDialog)
        }
        //去掉标题栏
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog?.setContentView(R.layout.dialog_consumer_hotline)

        //设置点击空白处不退出
        dialog?.setCanceledOnTouchOutside(false)
        val window = dialog?.window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = LinearLayout.LayoutParams.MATCH_PARENT
        window?.attributes = params
        return dialog ?: super.onCreateDialog(savedInstanceState)
    }

}
