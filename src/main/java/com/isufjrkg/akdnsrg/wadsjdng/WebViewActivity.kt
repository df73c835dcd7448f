/*
 * Fills the title bar from the title extra, closes on back, and loads a page resolved from the url
 * extra into the layout's WebView.
 */
package com.isufjrkg.akdnsrg.wadsjdng

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.talvitra.camera.watermark.R
import com.talvitra.camera.watermark.base.BaseActivity
import common.preferences.CityPreferences

/**
 * Shows a web page titled by the "title" extra. The "url" extra is either a key of a stored
 * agreement URL (privacy_agreement, user_agreement...) or a URL itself.
 */
class WebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_title).text = intent.getStringExtra("title")
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // Without a url extra the WebView is left unloaded.
        val url = intent.getStringExtra("url") ?: return
        val webView = findViewById<WebView>(R.id.web_view)
        webView.webViewClient = WebViewClient()
        // CityPreferences.getString returns "" for a missing key, so a url that is not a stored
        // key is loaded as the address itself.
        webView.loadUrl(CityPreferences.getString(url).ifEmpty { url })
    }
}
