package com.example.basekt.base.app

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.example.basekt.base.network.BaseResponse
import com.example.basekt.base.network.ExceptionHandle
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable
import com.example.basekt.base.network.RetrofitUtils
import com.example.basekt.base.network.Service
import com.google.gson.Gson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Runs requests off the main thread and reports to the screen through [defUI]: the loading
 * dialog, toasts and [Message] events.
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    val myService: Service by lazy { RetrofitUtils.instance.getService() }

    val defUI: UIChange by lazy { UIChange() }

    /**
     * Runs [block] on the main thread, for work that touches views.
     */
    fun launchGo(
        block: suspend CoroutineScope.() -> Unit,
        error: (ResponseThrowable) -> Unit = { defUI.toastEvent.postValue(it.errMsg) },
        complete: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        if (isShowDialog) defUI.showDialog.call()
        viewModelScope.launch {
            try {
                block()
            } catch (e: Throwable) {
                error(ExceptionHandle.handleException(e))
            } finally {
                complete()
                if (isShowDialog) defUI.dismissDialog.call()
            }
        }
    }

    /**
     * Runs [block] off the main thread and hands its answer to [success] as a JSONObject. An
     * answer whose "success" is false becomes a ResponseThrowable with its "code" and "msg";
     * every failure goes through ExceptionHandle to [error]. [loading] runs last either way.
     */
    fun launchJSONrGo(
        block: suspend CoroutineScope.() -> Any?,
        success: (JSONObject) -> Unit,
        error: (ResponseThrowable) -> Unit = { defUI.toastEvent.postValue(it.errMsg) },
        loading: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        launchGo({
            val json = withContext(Dispatchers.IO) {
                val result = block()
                if (result is Map<*, *>) JSON.parseObject(Gson().toJson(result)) else JSONObject()
            }
            if (json.containsKey("success") && !json.getBooleanValue("success")) {
                throw ResponseThrowable(json.getIntValue("code"), json.getString("msg") ?: "")
            }
            success(json)
        }, error, loading, isShowDialog)
    }

    /**
     * For answers in a [BaseResponse]: code 0 hands its result to [success], any other code
     * goes to [error] with the answer's msg.
     */
    fun <T> launchFilterGo(
        block: suspend CoroutineScope.() -> BaseResponse<T>,
        success: (T) -> Unit,
        error: (ResponseThrowable) -> Unit = { defUI.toastEvent.postValue(it.errMsg) },
        begin: () -> Unit = {},
        isShowDialog: Boolean = true
    ) {
        begin()
        launchGo({
            val response = withContext(Dispatchers.IO) { block() }
            if (response.code != 0) throw ResponseThrowable(response.code, response.msg)
            success(response.result)
        }, error, {}, isShowDialog)
    }

    inner class UIChange {
        val showDialog = SingleLiveEvent<String>()
        val dismissDialog = SingleLiveEvent<String>()
        val toastEvent = SingleLiveEvent<String>()
        val msgEvent = SingleLiveEvent<Message>()
    }

    /**
     * A LiveData whose value reaches its observer once; every posted value is delivered, in order.
     */
    class SingleLiveEvent<T> : MutableLiveData<T>() {
        private val pending = AtomicBoolean(false)
        private val main = Handler(Looper.getMainLooper())

        override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
            super.observe(owner) { if (pending.compareAndSet(true, false)) observer.onChanged(it) }
        }

        override fun setValue(value: T?) {
            pending.set(true)
            super.setValue(value)
        }

        override fun postValue(value: T?) {
            main.post { setValue(value) }
        }

        fun call() {
            postValue(null)
        }
    }
}
