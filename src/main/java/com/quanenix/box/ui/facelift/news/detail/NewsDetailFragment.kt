/*
 * Shows the HTML body of one news item inside a WebView, with a toolbar whose navigation button
 * goes back. The body arrives in the arguments under "body_key". Before loading, it is wrapped in
 * a viewport tag, an image style and a sans-serif span. If the argument is missing, the WebView is
 * left unconfigured and loads nothing.
 */
package com.quanenix.box.ui.facelift.news.detail

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.sfera.R

class NewsDetailFragment : Fragment(R.layout.facelift_fragment_news_detail) {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        arguments?.getString("body_key")?.let { body ->
            requireView().findViewById<WebView>(ViewIds.newsWebView).apply {
                webChromeClient = WebChromeClient()
                settings.apply {
                    javaScriptEnabled = true
                    // Wide viewport together with overview mode lets the page take its width from
                    // the viewport tag and start zoomed out to fit.
                    loadWithOverviewMode = true
                    builtInZoomControls = true
                    // Pinch zoom stays enabled while the on-screen zoom buttons are hidden.
                    displayZoomControls = false
                    useWideViewPort = true
                }
                scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
                isScrollbarFadingEnabled = false

                // The body is inserted as raw markup, so its tags render; the style scales every
                // image to at most the view's width.
                val htmlString = ("<meta name=\"viewport\" content=\"width=device-width\"/>" +
                        "<style>" +
                        "img{display: inline-block;height: auto;width: 100%;height: auto;max-width: 100%;}" +
                        "</style>" +
                        "<span style=\"font-family: sans-serif; font-size: 16px;\">$body</span>")
                // With a null base URL, the page is loaded straight from the string as UTF-8 HTML.
                loadDataWithBaseURL(null, htmlString, "text/html", "UTF-8", null)
            }
        }
    }
}
