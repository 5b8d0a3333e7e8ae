/*
 * Date conversion through shared SimpleDateFormat instances: full timestamps are parsed, and dates
 * are formatted as year-month-day.
 */
package com.example.basekt.base.utils

import android.annotation.SuppressLint
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

@SuppressLint("SimpleDateFormat")
object TimeUtils {
    //日期格式划为固定格式
    val sdf1 = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * This pattern ends with a space, so every string that dateToTime returns ends with a trailing
     * space.
     */
    val sdf2 = SimpleDateFormat("yyyy-MM-dd ")
    val sdf3 = SimpleDateFormat("yyyy/MM/dd ")
    val sdf4 = SimpleDateFormat("yyyy.MM.dd ")


    /**
     * Input must match "yyyy-MM-dd HH:mm:ss". Any other layout raises ParseException to the
     * caller.
     */
    @Throws(ParseException::class)
    fun strToDate(str: String): Date {
        return sdf1.parse(str)
    }

    fun dateToTime(date: Date): String {
        return sdf2.format(date)
    }
}
