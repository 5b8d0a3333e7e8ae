/*
 * Dialog view model that adds no state or behavior to BaseViewModel.
 */
package com.example.basekt.ui.dialog.viewmodel

import com.example.basekt.base.app.BaseViewModel

class NameDialogViewModel:BaseViewModel() {
}
