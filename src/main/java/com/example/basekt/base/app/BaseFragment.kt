/*
 * Base fragment that inflates the layout from layoutId and builds its ViewModel by reflection from
 * the subclass's type argument. It registers the ViewModel as a lifecycle observer and routes the
 * ViewModel's defUI events to a loading dialog, short toasts and handleEvent. onViewCreated needs
 * its order: the ViewModel exists before it is observed or wired, and initView runs last.
 * lazyLoadData fires once, on the first onVisible call that finds the lifecycle in STARTED.
 */
package com.example.basekt.base.app

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.base.network.Message
import com.example.basekt.base.view.LoadDialog
import com.gyf.immersionbar.components.ImmersionFragment
import java.lang.reflect.ParameterizedType

/**
 * The ViewModel is built from the subclass's first type argument.
 */
abstract class BaseFragment<VM : BaseViewModel> : ImmersionFragment() {
    /**
     * Set only by createViewModel, which needs the subclass to extend BaseFragment with a concrete
     * type argument; otherwise the first read throws UninitializedPropertyAccessException.
     */
    protected lateinit var viewModel: VM
    private var dialog: LoadDialog? = null

    abstract fun layoutId(): Int
    /**
     * Cleared after the first lazy load and never reset, so lazyLoadData runs at most once per
     * fragment instance, even when the view is recreated.
     */
    private var isFirst = true

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(layoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onVisible()
        createViewModel()
        // Must run after createViewModel.
        lifecycle.addObserver(viewModel)
        registorDefUIChange()
        initView(savedInstanceState)

    }

    open fun initView(savedInstanceState: Bundle?) {}

    open fun lazyLoadData() {}

    /**
     * Called from both onViewCreated and onResume; the STARTED check and isFirst flag together
     * keep the load to one call.
     */
    override fun onVisible() {
        super.onVisible()
        if (lifecycle.currentState == Lifecycle.State.STARTED && isFirst) {
            lazyLoadData()
            isFirst = false
        }
    }

    override fun onResume() {
        super.onResume()
        onVisible()
    }

    protected fun showLoading() {
        if (dialog == null) {
            // Built on first use and reused afterwards; context!! throws if the fragment is not
            // attached.
            dialog = LoadDialog(context!!)
        }
        dialog?.show()
    }

    private fun dismissLoading() {
        dialog?.apply {
            if (isShowing) dismiss()
        }
    }


    /**
     * Bound to viewLifecycleOwner, so the observers stop with the view and are added fresh on the
     * next onViewCreated without piling up.
     */
    private fun registorDefUIChange() {
        viewModel.defUI.showDialog.observe(viewLifecycleOwner) {
            showLoading()
        }
        viewModel.defUI.dismissDialog.observe(viewLifecycleOwner) {
            dismissLoading()
        }
        viewModel.defUI.toastEvent.observe(viewLifecycleOwner) {
            ToastUtils.showShort(it)
        }
        viewModel.defUI.msgEvent.observe(viewLifecycleOwner) {
            handleEvent(it)
        }
    }

    open fun goToLogIn() {

    }

    /**
     * Only code 0 does anything here (goToLogIn); other codes are ignored unless a subclass
     * overrides this.
     */
    open fun handleEvent(msg: Message) {
        when (msg.code) {
            0 -> {
                goToLogIn()
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel() {
        // The ViewModel class is taken from the first generic argument of the subclass
        (javaClass.genericSuperclass as? ParameterizedType)?.let {
            val type = it.actualTypeArguments[0]
            // If the argument is not a plain Class, such as a type variable from an intermediate
            // generic subclass, BaseViewModel is used and the cast to VM is unchecked.
            val tClass = type as? Class<VM> ?: BaseViewModel::class.java
            // Scoped to this fragment, so the provider returns the same instance across
            // configuration changes; throws if BaseApplication.application is null.
            viewModel = ViewModelProvider(this,
                ViewModelProvider.AndroidViewModelFactory(BaseApplication.application!!)).get(tClass) as VM
        }
    }

    override fun onDestroyView() {
        // The loading dialog holds the old view's context, so it is closed and made again later.
        dismissLoading()
        dialog = null
        super.onDestroyView()
    }

}
