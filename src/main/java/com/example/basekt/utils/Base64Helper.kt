package com.example.basekt.utils

import android.util.Base64
import java.io.File
import java.net.URL

object Base64Helper {
    /**
     * A local image file as Base64.
     */
    fun imageToBase64(path: String): String = Base64.encodeToString(File(path).readBytes(), Base64.NO_WRAP)

    /**
     * Downloads the image at path and returns it as Base64; call it off the main thread.
     */
    fun ImageToBase64ByOnline(path: String): String = Base64.encodeToString(URL(path).readBytes(), Base64.NO_WRAP)
}
