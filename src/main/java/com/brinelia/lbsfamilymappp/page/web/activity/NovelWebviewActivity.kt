package com.brinelia.lbsfamilymappp.page.web.activity

import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.brinelia.cms.common.BaseActivity
import com.brinelia.lbsfamilymappp.R
import com.brinelia.lbsfamilymappp.widget.advideo.VideoJavaInterface

/**
 * Shows the page of the "url" extra, with the "title" extra in a title bar unless
 * "isHiedTitleBar" is true. The page can call VideoJavaInterface as window.android.
 */
class NovelWebviewActivity : BaseActivity() {

    override fun layoutID(): Int = R.layout.activity_novel_webview

    override fun init() {
        findViewById<View>(R.id.id_novel_webview_title_bar).visibility =
            if (intent.getBooleanExtra("isHiedTitleBar", false)) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.id_novel_webview_title).text = intent.getStringExtra("title")
        findViewById<View>(R.id.id_novel_webview_back).setOnClickListener { finish() }

        val webView = findViewById<WebView>(R.id.id_novel_webview)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        webView.addJavascriptInterface(object : VideoJavaInterface(this, webView) {}, "android")
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
