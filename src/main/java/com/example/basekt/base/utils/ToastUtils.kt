/*
 * Short toasts on the current activity, plus variants that show a message only when a check fails
 * and return the check's result.
 */
package com.example.basekt.base.utils

import android.text.TextUtils
import android.widget.Toast

import com.example.basekt.base.app.BaseApplication

object ToastUtils {

    /**
     * An Int goes to the resource-id overload of makeText and a String is shown as is. Null or any
     * other type throws.
     */
    fun show(msg: Any?) {
        when (msg) {
            is Int -> {
                Toast.makeText(BaseApplication.getActivity()!!.get(), msg, Toast.LENGTH_SHORT).show()
            }
            is String -> {
                Toast.makeText(BaseApplication.getActivity()!!.get(), msg, Toast.LENGTH_SHORT).show()
            }
            else -> {
                throw IllegalStateException("Toast传入参数格式错误")
            }
        }
    }

    /**
     * Returns flag unchanged and shows msg only when flag is false. This lets a caller write "if
     * (!show(ok, msg)) return".
     */
    fun show(flag: Boolean, msg: Any?): Boolean {
        if (flag) return flag
        show(msg)
        return flag
    }

    /**
     * Returns true when txt has content. When txt is null or empty, it toasts msg and returns
     * false.
     */
    fun show(txt: String?, msg: Any?): Boolean {
        return show(!TextUtils.isEmpty(txt), msg)
    }
}
