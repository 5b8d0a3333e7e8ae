/*
 * Prepares a presentation dialog's adapter and a list of four empty strings.
 */
package com.example.basekt.ui.dialog.viewmodel

import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.ui.dialog.adapter.PresentationAdapter

class PresentationViewModel : BaseViewModel() {

    val mAdapter: PresentationAdapter = PresentationAdapter(null)
    var mList = mutableListOf<String>()

    init {
        // The strings can stay empty because PresentationAdapter's rows ignore their item text.
        mList.apply {
            add("")
            add("")
            add("")
            add("")
        }
    }
}
