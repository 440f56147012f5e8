package com.caltanor.core.activities.crm

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import app.impulse.SessionState

/** The brand's loyalty club as a web page: the address its CRM module's web view config gives. */
class CRMWebViewActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        SessionState.getCrmModule()?.webViewConfig?.url?.let { webView.loadUrl(it) }
    }
}
