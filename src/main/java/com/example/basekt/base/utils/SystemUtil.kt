/*
 * Pixel helpers that read display metrics from the activity that BaseApplication hands out. Each
 * call throws if that activity reference or its target is null.
 */
package com.example.basekt.base.utils

import android.content.pm.PackageManager
import android.os.Bundle
import android.util.TypedValue

import com.example.basekt.base.app.BaseApplication

import kotlin.math.roundToInt

@Suppress("DEPRECATION")
object SystemUtil {


    /**
     * Scales by screen width over the manifest meta-data design_width_in_dp, not by system
     * density. A 1080-pixel-wide screen with a 360 design width gives a factor of 3, so 8 dp
     * becomes 24 px.
     */
    fun dp2px(dp: Int): Int {
        return try {
            val app = BaseApplication.getActivity()?.get()!!
            // Despite its name, this holds the width in pixels, not a density.
            val density = app.resources.displayMetrics.widthPixels.toFloat()
            val metaData: Bundle? = app.packageManager
                .getApplicationInfo(app.packageName, PackageManager.GET_META_DATA).metaData
            val designInDp: Int = metaData!!.getInt("design_width_in_dp")
            (dp * (density * 1.0f / designInDp)).roundToInt()
        } catch (e: PackageManager.NameNotFoundException) {
            // Only a missing package is caught here, and it returns 0. A missing meta-data bundle
            // fails the !! check instead.
            e.printStackTrace()
            0
        }
    }

    fun getDisplayWidth(): Int {
        return BaseApplication.getActivity()?.get()!!.resources.displayMetrics.widthPixels
    }

    fun getDisplayHeight(): Int {
        return BaseApplication.getActivity()?.get()!!.resources.displayMetrics.heightPixels
    }

    /**
     * sp转px
     * @param sp
     * @return px
     */
    fun sp2px(sp: Int): Float {
        // Unlike dp2px, this uses the platform's sp scaling, so it follows the user's font-size
        // setting.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp.toFloat(),
            BaseApplication.getActivity()?.get()!!.resources.displayMetrics
        )
    }

}
