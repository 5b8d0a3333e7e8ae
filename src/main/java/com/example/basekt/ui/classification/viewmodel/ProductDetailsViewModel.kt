package com.example.basekt.ui.classification.viewmodel

import android.webkit.WebView
import com.alibaba.fastjson.JSONObject
import com.blankj.utilcode.util.SPUtils
import com.example.basekt.base.app.BaseViewModel
import com.example.basekt.base.network.Message
import com.example.basekt.ui.classification.adapter.ProductPropertyAdapter
import com.example.basekt.ui.home.adapter.HomeBannerAdapter

class ProductDetailsViewModel : BaseViewModel() {
    val bannerList = mutableListOf<String>()
    val bannerAdapter = HomeBannerAdapter(bannerList)
    val mPropertyAdapter = ProductPropertyAdapter(null)
    var brandName = ""
    var brandId = 0

    /**
     * The detail and SKU answers; the specification dialog opens once both are here.
     */
    var json: JSONObject? = null
    var skujson: JSONObject? = null

    /**
     * Indexes of the chosen colour, size and version.
     */
    var colorSelect = 0
    var sizeSelect = 0
    var versionSelect = 0

    fun initWebView(webView: WebView) {
        webView.settings.useWideViewPort = true
        webView.settings.loadWithOverviewMode = true
    }

    /**
     * Code 1 with the answer; the product's attributes go to mPropertyAdapter.
     */
    fun GetProductDetails(id: Int) {
        launchJSONrGo({ myService.GetProductDetails(SPUtils.getInstance().getString("userkey"), id) }, {
            val attributes = it.getJSONArray("ProductAttribute")
            mPropertyAdapter.setList(attributes?.let { a -> List(a.size) { i -> a.getJSONObject(i) } })
            defUI.msgEvent.postValue(Message(1, obj = it))
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {}, true)
    }

    fun GetSKUInfo(id: Int) {
        launchJSONrGo({ myService.GetSKUInfo(SPUtils.getInstance().getString("userkey"), id) }, {
            skujson = it
        }, {
            defUI.toastEvent.postValue(it.errMsg)
        }, {}, false)
    }

    /**
     * Fits the description's images to the screen width.
     */
    fun loadHtml(html: String): String =
        "<html><head><style>img{max-width:100%;height:auto;}</style></head><body>$html</body></html>"
}
