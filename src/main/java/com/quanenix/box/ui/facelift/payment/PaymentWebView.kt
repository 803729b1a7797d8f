/*
 * Shows a payment page whose URL comes from the "url_key" argument, and asks
 * PaymentStatusViewModel for the status of the order named by "order_id_key". The WebView client
 * works like PaymentByUrlWebView's: the progress bar is shown while a page loads, and navigation
 * stays inside the WebView except for URLs with a fixed payment-link prefix, which are handed to
 * an outside app.
 */
package com.quanenix.box.ui.facelift.payment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R

class PaymentWebView : BaseFragment<PaymentStatusViewModel>(R.layout.fragment_payment_web_view) {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Read by getViewModel, so it must be assigned first, or the lateinit access throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var profileManager: AuthStorage

    /**
     * A missing argument gives an empty string, and observePaymentStatus then makes no request.
     */
    private val orderUuid: String by lazy { arguments?.getString("order_id_key") ?: "" }

    private fun createWebViewClient(): WebViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            progressBar?.isVisible = false
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            progressBar?.isVisible = true
        }

        @Suppress("DEPRECATION") // Deprecated in Java
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            // Each URL is loaded into the same WebView, and returning true stops the system from
            // handling it as well.
            webView?.loadUrl(url.orEmpty())
            return true
        }

        // for api >= 24
        @TargetApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            // A null request gives the string "null", which does not match, so an empty URL is
            // loaded.
            if (request?.url.toString().contains("https://qr.nspk.ru")) // open payment links outside the WebView
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(request?.url.toString()) })
            else
                webView?.loadUrl(request?.url?.toString() ?: "")
            return true
        }
    }

    /**
     * This runs on every resume, including a return from the outside payment app, so each return
     * sends a new status request.
     */
    override fun onResume() {
        super.onResume()
        getViewModel().observePaymentStatus(orderUuid)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectPaymentWebView(this)
    }

    /**
     * ViewModelProvider returns the same instance for this store, so onResume keeps using one view
     * model.
     */
    override fun getViewModel(): PaymentStatusViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[PaymentStatusViewModel::class.java]

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress)

        view.findViewById<Toolbar>(R.id.paymentToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        webView = view.findViewById<WebView>(R.id.webView).apply {

            this.settings.javaScriptEnabled = true
            this.settings.domStorageEnabled = true
            this.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            this.isScrollbarFadingEnabled = false
            this.settings.setSupportMultipleWindows(false)
            this.settings.setJavaScriptCanOpenWindowsAutomatically(false)

            // A missing "url_key" argument loads an empty URL.
            this.loadUrl(arguments?.getString("url_key") ?: "")
            setWebViewClient(createWebViewClient())
        }
    }
}
