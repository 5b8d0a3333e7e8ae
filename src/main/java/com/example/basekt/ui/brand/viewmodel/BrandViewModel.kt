/*
 * Requests the brand list through launchJSONrGo and converts the returned JSONObject into a
 * BrandBean. It then splits the brands by their isRecommend flag between two adapters, each paired
 * with a three-column grid manager. On failure, the error message is posted as a toast and an
 * empty Message is posted on defUI.
 */
package com.example.basekt.ui.brand.viewmodel

import androidx.recyclerview.widget.GridLayoutManager

import com.alibaba.fastjson.JSONObject
import com.example.basekt.Bean.Brand
import com.example.basekt.Bean.BrandBean
import com.example.basekt.base.app.BaseApplication
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.base.network.ResponseThrowable
import com.example.basekt.ui.brand.adapter.BrandAdapter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BrandViewModel : BaseViewModel() {


    /**
     * mAdapter1 receives recommended brands and mAdapter2 all others; both start with no data
     * until GetBrands succeeds.
     */
    val mAdapter1 = BrandAdapter(null)
    val mAdapter2 = BrandAdapter(null)

    /**
     * Both scroll checks return false, so this grid manager never scrolls its own content; Manger2
     * is built the same way.
     */
    val Manger1 = object : GridLayoutManager(BaseApplication.application, 3) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }
    }

    val Manger2 = object : GridLayoutManager(BaseApplication.application, 3) {
        override fun canScrollHorizontally(): Boolean {
            return false
        }

        override fun canScrollVertically(): Boolean {
            return false
        }
    }
    fun GetBrands(){
        launchJSONrGo(
            block = { myService.GetBrands()}, { it: JSONObject ->
                val data = Gson().fromJson<BrandBean>(Gson().toJson(it), object : TypeToken<BrandBean>() {}.type)
                // A null or empty brand list skips the update, so both adapters keep whatever they
                // showed before.
                if (!data.brands.isNullOrEmpty()) {
                    // recommended brands go to the first adapter, the rest to the second
                    var list1 = ArrayList<Brand>()
                    var list2 = ArrayList<Brand>()
                    data.brands.forEach {
                        if (it.isRecommend) list1.add(it) else list2.add(it)
                    }
                    // setNewInstance replaces each adapter's data, for example brands A
                    // (recommended), B and C give [A] and [B, C].
                    mAdapter1.setNewInstance(list1)
                    mAdapter2.setNewInstance(list2)
                }
            }, { throwable: ResponseThrowable ->
                defUI.toastEvent.postValue(throwable.errMsg)
                defUI.msgEvent.postValue(Message())
            }, {

            }, true
        )
    }



}
