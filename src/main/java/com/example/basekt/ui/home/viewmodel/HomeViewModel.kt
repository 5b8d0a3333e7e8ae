/*
 * Holds the home page's adapters and grid manager, and fetches its two data sets. Each answer goes
 * to the screen as a Message on defUI.msgEvent: code 1 for hot sales, code 2 for modules, and code
 * 0 if either fails. location fills a TextView with the city of the last known position.
 */
package com.example.basekt.ui.home.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.LocationManager
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.example.basekt.base.app.BaseApplication
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.home.adapter.HomeSellWellAdapter
import com.example.basekt.ui.home.adapter.HomeTopAdapter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel() {
    val homeTopAdapter = HomeTopAdapter(null)
    val homeSellWellAdapter = HomeSellWellAdapter(null)

    /**
     * Two columns that never scroll by themselves; the page scrolls them.
     */
    val sellWellRecyclerManger = object : GridLayoutManager(BaseApplication.application, 2) {
        override fun canScrollVertically() = false
        override fun canScrollHorizontally() = false
    }

    var page = 1

    /**
     * Hot-sale products: code 1 with the answer, code 0 on failure.
     */
    fun GetHomeProduct() {
        // No spinner is shown, because the last argument turns off the loading dialog.
        launchJSONrGo({ myService.GetHomeProduct() }, {
            defUI.msgEvent.postValue(Message(1, obj = it))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            // Both fetches post the same code 0, so the code alone cannot tell which one failed.
            defUI.msgEvent.postValue(Message(0))
        }, {}, false)
    }

    /**
     * Home modules: code 2 with the answer.
     */
    fun GetHomeTop() {
        launchJSONrGo({ myService.GetHomeTop() }, {
            defUI.msgEvent.postValue(Message(2, obj = it))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
            defUI.msgEvent.postValue(Message(0))
        }, {}, false)
    }

    /**
     * Writes the city of the last known location into view.
     */
    @SuppressLint("MissingPermission")
    fun location(activity: FragmentActivity?, view: TextView) {
        // Without an activity or a location service it returns quietly. The caller must already
        // hold location permission: the lint check is suppressed, and getLastKnownLocation would
        // throw outside launchGo's catch.
        val manager = activity?.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        // Takes the first enabled provider that has a cached fix. With none, the view is left as
        // it is and no request runs.
        val location = manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull() ?: return
        launchGo({
            val address = withContext(Dispatchers.IO) {
                // Geocoding blocks, so it runs on IO; a failure there is caught by launchGo and
                // shown as a toast.
                Geocoder(activity).getFromLocation(location.latitude, location.longitude, 1)
            }
            // Back on the main thread, where views can be set. An empty result or a null locality
            // leaves the text unchanged.
            address?.firstOrNull()?.locality?.let { view.text = it }
        }, isShowDialog = false)
    }
}
