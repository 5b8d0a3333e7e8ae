/*
 * Holds two field labels whose leading asterisk turns red once init has been called.
 */
package com.example.basekt.ui.mine.viewmodel

import android.graphics.Color
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import com.example.basekt.base.app.BaseViewModel

class FeedbackViewModel : BaseViewModel() {
    /**
     * 标注是必填项
     */
    var contactPerson: SpannableString = SpannableString(
        "*联系人"
    )
    var contactNumber: SpannableString = SpannableString(
        "*联系电话"
    )

    /**
     * Must run before the labels are shown, since each span covers index 0 up to 1, which is only
     * the asterisk.
     */
    fun init() {
        // 设置颜色
        contactPerson.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff0000")),
            0, 1,
            0
        )
        contactNumber.setSpan(
            ForegroundColorSpan(Color.parseColor("#ff0000")),
            0, 1,
            0
        )
    }
}
