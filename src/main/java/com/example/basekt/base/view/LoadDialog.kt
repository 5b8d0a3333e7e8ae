package com.example.basekt.base.view

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar

/**
 * The loading spinner shown while a request runs.
 */
class LoadDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }
}
