package com.example.basekt.ui.signIn.viewmodel

import com.example.basekt.base.app.BaseViewModel

class StartPageViewModel : BaseViewModel() {
    fun GetHomeTop() {
        launchJSONrGo(
            { myService.GetAppGuidePages()},
            {

            },
            {
                  // Only the error message is shown as a toast.
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            false)
    }
}
