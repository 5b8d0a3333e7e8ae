/*
 * Locks a TextView while a CountDownTimer runs, showing the seconds left on each tick, then makes
 * it clickable again with a retry label when time runs out; nothing happens until the inherited
 * start() is called.
 */
package com.example.basekt.utils

import android.graphics.Color
import android.os.CountDownTimer

import androidx.appcompat.widget.AppCompatTextView

import com.example.basekt.R

/**
 * 倒计时按钮核心逻辑代码
 */
class LoginCountDownTimerUtils(
    /**
     *  用来显示倒计时ui的TextView
     */
    textView: AppCompatTextView,
    /**
     * 总时长
     */
    millisInFuture: Long,
    /**
     * 间隔时间
     */
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private var mTextView: AppCompatTextView = textView

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        // Integer division truncates the remaining time, so 59500 ms shows as 59s.
        mTextView.text = "${millisUntilFinished/1000}s后重新获取"
        mTextView.setBackgroundResource(R.drawable.shape_white_radio_transparent_24)
        mTextView.setTextColor(Color.parseColor("#666666"))
    }

    override fun onFinish() {
        // Clicks were blocked on every tick, so this is the only place that re-enables them.
        mTextView.isClickable = true
        mTextView.text = "重新获取"
        mTextView.setBackgroundResource(R.drawable.shape_white_radio_transparent_24)
        mTextView.setTextColor(Color.parseColor("#666666"))
    }
}
