/*
 * Dialog subclass that adds nothing to the platform dialog.
 */
package com.example.basekt.ui.dialog

import android.app.Dialog
import android.content.Context

class PointDialog(context: Context) : Dialog(context)
