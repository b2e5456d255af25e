/*
 * Shows the URL passed as the "page" string argument in a WebView with JavaScript enabled. Without
 * that key, nothing is loaded.
 */
package com.coding.dmr.java.ux.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import com.coding.dmr.java.R

class FragmentWebView : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView: View = inflater.inflate(R.layout.fragment_fragment_web_view, container, false)
        val webView = mView.findViewById<WebView>(R.id.webView)
        val webSettings: WebSettings = webView.settings
        webSettings.javaScriptEnabled = true
        // Arguments must be set before the view is created, and a present but null "page" value
        // loads an empty URL.
        if (arguments!!.containsKey("page")) {
            val url = arguments!!.getString("page")
            webView.loadUrl(url ?: "")
        }
        return mView
    }
}
