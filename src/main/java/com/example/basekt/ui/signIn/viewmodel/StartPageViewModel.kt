package com.example.basekt.ui.signIn.viewmodel

import com.example.basekt.base.app.BaseViewModel

class StartPageViewModel : BaseViewModel() {
    fun GetHomeTop() {
        launchJSONrGo(
            { myService.GetAppGuidePages()},
            {

            },
            {
                  // The first callback argument is ignored, and only the error message is shown as
                  // a toast.
                  _,it->
                defUI.toastEvent.postValue(it.errMsg)
            },
            {

            },
            false)
    }
}
