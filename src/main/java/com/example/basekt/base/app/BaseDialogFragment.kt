/*
 * A DialogFragment that inflates layoutId(). In onViewCreated it builds its ViewModel, wires the
 * defUI events to a spinner, toasts and handleEvent, and calls initView last.
 */
package com.example.basekt.base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.network.Message
import com.example.basekt.base.view.LoadDialog
import java.lang.reflect.ParameterizedType

/**
 * A dialog whose content is layoutId(), with its ViewModel built from the first type argument
 * like BaseFragment.
 */
abstract class BaseDialogFragment<VM : BaseViewModel> : DialogFragment() {
    /**
     * As a lateinit set in onViewCreated, it cannot be read before the view exists.
     */
    protected lateinit var viewModel: VM
    private var dialog: LoadDialog? = null

    abstract fun layoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the dialog attaches the view itself.
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        createViewModel()
        // Observed with viewLifecycleOwner, so the observers end with the view rather than with
        // the fragment.
        viewModel.defUI.showDialog.observe(viewLifecycleOwner) {
            if (dialog == null) dialog = LoadDialog(requireContext())
            dialog?.show()
        }
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner) {
            dialog?.apply { if (isShowing) dismiss() }
        }
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner) { ToastUtils.showShort(it) }
        viewModel.defUI.msgEvent.observe(viewLifecycleOwner) { handleEvent(it) }
        initView(savedInstanceState)
    }

    open fun initView(savedInstanceState: Bundle?) {}

    /**
     * Ignores every code by default; unlike BaseActivity, code 0 does nothing here.
     */
    open fun handleEvent(msg: Message) {}

    @Suppress("UNCHECKED_CAST")
    fun <T> getViewModel(): T = viewModel as T

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel() {
        // There is no fallback here: a type argument that is not a plain class makes the cast
        // below throw. The provider is scoped to this fragment.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        viewModel = ViewModelProvider(this,
            ViewModelProvider.AndroidViewModelFactory(BaseApplication.application)).get(type as Class<VM>)
    }
}
