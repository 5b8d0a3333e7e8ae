/*
 * Turns a text button into a countdown label for a resend action. While the timer ticks, the
 * button cannot be clicked and shows gray styling. When the timer ends, it becomes clickable again
 * and turns green; the caller starts the timer with start().
 */
package com.example.basekt.base.utils

import android.graphics.Color
import android.os.CountDownTimer

import androidx.appcompat.widget.AppCompatTextView

import com.example.basekt.R

class CountDownTimerUtils
/**
 * @param textView     倒计时显示文本控件
 * @param millisInFuture    倒计时总时长
 * @param countDownInterval 倒计时间隔
 */
    (textView: AppCompatTextView, millisInFuture: Long, countDownInterval: Long) :
    CountDownTimer(millisInFuture, countDownInterval) {

    private var mTextView: AppCompatTextView = textView

    override fun onTick(millisUntilFinished: Long) {
        // Set again on every tick, so the button stays disabled for the whole countdown.
        mTextView.isClickable = false//防止重复获取
        // Integer division floors the value: 59999 ms remaining shows "59s", and the final
        // sub-second tick shows "0s".
        mTextView.text = "${millisUntilFinished / 1000}s后重新获取"
        mTextView.setBackgroundResource(R.drawable.shape_gray_circle_18)
        mTextView.setTextColor(Color.parseColor("#ffE5E5E5"))
    }

    override fun onFinish() {
        mTextView.isClickable = true //重新获得点击
        mTextView.text = "重新获取"
        mTextView.setBackgroundResource(R.drawable.shape_green_circle_18)
        mTextView.setTextColor(Color.parseColor("#029E8E"))
    }
}
