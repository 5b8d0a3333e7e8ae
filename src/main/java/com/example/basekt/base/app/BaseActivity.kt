/*
 * Builds every screen in one fixed order in onCreate: content view, status bar, ViewModel,
 * lifecycle observer, defUI observers, then the subclass's initDataAndView. The ViewModel's defUI
 * events drive one lazily made LoadDialog, blankj toasts and handleEvent. Results from started
 * activities reach onBaseActivityResult only when they carry data.
 */
package com.example.basekt.base.app

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.blankj.utilcode.util.ToastUtils
import com.example.basekt.R
import com.example.basekt.base.network.Message
import com.example.basekt.base.view.LoadDialog
import com.gyf.immersionbar.ImmersionBar
import java.lang.reflect.ParameterizedType

/**
 * Sets layoutId() as content, builds the ViewModel from the subclass's first type argument like
 * BaseFragment, and answers its defUI events.
 */
abstract class BaseActivity<VM : BaseViewModel> : AppCompatActivity() {
    /**
     * Set in createViewModel during onCreate; as a lateinit, reading it any earlier throws.
     */
    lateinit var viewModel: VM
    /**
     * Made on the first showDialog event and reused after that, so every show and dismiss acts on
     * the same spinner.
     */
    private var dialog: LoadDialog? = null

    abstract fun layoutId(): Int

    abstract fun initDataAndView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The content goes in first so its views exist when initDataAndView looks them up at the
        // end.
        setContentView(layoutId())
        ImmersionBar()
        // Must come before the next two lines, which both read the lateinit viewModel.
        createViewModel()
        lifecycle.addObserver(viewModel)
        registorDefUIChange()
        initDataAndView()
    }

    open fun ImmersionBar() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).init()
    }

    fun startActivity(clz: Class<*>, bundle: Bundle? = null) {
        val intent = Intent(this, clz)
        if (bundle != null) intent.putExtras(bundle)
        startActivity(intent)
    }

    fun startActivityForResult(clz: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(this, clz)
        if (bundle != null) intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result without an Intent never reaches onBaseActivityResult, and resultCode is not
        // passed on.
        if (data != null) onBaseActivityResult(requestCode, data)
    }

    /**
     * Gets the request code of a result that came back with data.
     */
    open fun onBaseActivityResult(requestCode: Int, data: Intent) {}

    private fun showLoading() {
        if (dialog == null) dialog = LoadDialog(this)
        dialog?.show()
    }

    private fun dismissLoading() {
        dialog?.apply {
            if (isShowing) dismiss()
        }
    }

    private fun registorDefUIChange() {
        viewModel.defUI.showDialog.observe(this) { showLoading() }
        viewModel.defUI.dismissDialog.observe(this) { dismissLoading() }
        viewModel.defUI.toastEvent.observe(this) { ToastUtils.showShort(it) }
        viewModel.defUI.msgEvent.observe(this) { handleEvent(it) }
    }

    open fun goToLogIn() {}

    /**
     * Only code 0 is handled, as in BaseFragment.
     */
    open fun handleEvent(msg: Message) {
        // Subclasses add codes by overriding and calling super, as WebActivity does for codes 1 to
        // 3.
        when (msg.code) {
            0 -> goToLogIn()
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun createViewModel() {
        // The direct superclass must be BaseActivity<X>. For WebActivity that is
        // BaseActivity<WebViewModel>, so X is WebViewModel. A subclass of a subclass has no
        // ParameterizedType here, and the cast throws.
        val type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]
        // A type argument that is not a plain class falls back to BaseViewModel.
        val tClass = type as? Class<VM> ?: BaseViewModel::class.java
        viewModel = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory(application)).get(tClass) as VM
    }

    override fun onDestroy() {
        // Dismissed before super so the spinner's window does not outlive the activity.
        dismissLoading()
        super.onDestroy()
    }
}
