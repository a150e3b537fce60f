package com.melravo.livechat.remote

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/** Shows the web page whose URL is passed as the "data" extra. */
class MyCustomView : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val page = WebView(this)
        setContentView(page)
        page.loadUrl(intent.getStringExtra("data")!!)
    }
}
