/*
 * Small Glide helpers that load a url or a drawable resource into an ImageView.
 */
package com.example.basekt.base.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object GlideUtils {
    fun loadImage(context: Context, url: String?, view: ImageView) {
        // Glide.with(context) ties the request to that context's lifecycle, so the request stops
        // when the screen does.
        Glide.with(context).load(url).into(view)
    }

    fun loadImage(context: Context, @DrawableRes resId: Int, view: ImageView) {
        Glide.with(context).load(resId).into(view)
    }

    /**
     * Avatars are cropped to a circle.
     */
    fun headPortrait(context: Context, url: String?, view: ImageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(view)
    }
}
