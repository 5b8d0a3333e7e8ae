/*
 * Opens with a back button and the title extra on its TopBar, then chooses what the WebContent
 * view shows from the url extra. Text fetched by the ViewModel arrives later through handleEvent.
 */
package com.example.basekt.ui.mine.activity

import android.webkit.WebView
import com.example.basekt.R
import com.example.basekt.base.app.BaseActivity
import com.example.basekt.base.network.Message
import com.example.basekt.base.utils.TopBar
import com.example.basekt.ui.mine.viewmodel.WebViewModel

/**
 * Shows the "url" extra: a web link is loaded, any other text is shown as HTML. Without it the
 * "title" picks the about-us, privacy or user agreement text.
 */
class WebActivity : BaseActivity<WebViewModel>() {
    override fun layoutId(): Int = R.layout.activity_web

    override fun initDataAndView() {
        val topBar = findViewById<TopBar>(R.id.TopBar)
        topBar.addLeftBackBtn().setOnClickListener { finish() }
        val title = intent.getStringExtra("title")
        topBar.setTitle(title)
        val url = intent.getStringExtra("url")
        when {
            // A null or empty url lands here. Any title other than the first two, null included,
            // gets the user agreement.
            url.isNullOrEmpty() -> when (title) {
                "关于我们" -> viewModel.GetAboutUs()
                "隐私政策" -> viewModel.GetPrivacyAgreement()
                else -> viewModel.GetUserAgreement()
            }
            // Only these two prefixes load as a page; any other text is taken as HTML.
            url.startsWith("http://") || url.startsWith("https://") -> findViewById<WebView>(R.id.WebContent).loadUrl(url)
            else -> showHtml(url)
        }
    }

    override fun handleEvent(msg: Message) {
        super.handleEvent(msg)
        when (msg.code) {
            // super runs first, so code 0 still reaches goToLogIn. A missing Content shows an
            // empty page.
            1, 2, 3 -> showHtml(msg.obj.getString("Content") ?: "")
        }
    }

    private fun showHtml(html: String) {
        findViewById<WebView>(R.id.WebContent).loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)
    }
}
