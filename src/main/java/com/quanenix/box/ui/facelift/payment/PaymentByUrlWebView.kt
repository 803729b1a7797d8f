/*
 * Shows a payment page in a WebView, with the amount and account taken from the fragment
 * arguments; when no account is given, the address text from PaymentAddressViewModel is used
 * instead. The WebView client shows the progress bar while a page loads and keeps navigation
 * inside the WebView, except for URLs with a fixed payment-link prefix, which go to an outside app
 * through ACTION_VIEW. Files the page starts to download are fetched as bytes and saved to the
 * public Downloads folder, through MediaStore on Android Q and later and as a direct file below
 * that. The saved file is then opened in a viewer app, and any failure along the way is shown as
 * an error.
 */
package com.quanenix.box.ui.facelift.payment

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ServerUrls
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileOutputStream
import java.net.URL

class PaymentByUrlWebView : BaseFragment<PaymentAddressViewModel>(R.layout.fragment_payment_by_url_web_view) {
    /**
     * Set in onViewCreated; the client callbacks load URLs into it, and its nullable type lets
     * them do nothing if it is unset.
     */
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null

    /**
     * Read by getViewModel, so it must be assigned first, or the lateinit access throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var profileManager: AuthStorage

    /**
     * Read once, on first use; a missing bundle or key gives an empty string, which leaves the
     * amount parameter of the page URL empty.
     */
    private val summ: String by lazy { arguments?.getString(SUMM_KEY) ?: "" }
    /**
     * When this is empty, onViewCreated puts the view model's address text into the page URL
     * instead.
     */
    private val account: String by lazy { arguments?.getString(ACCOUNT_KEY) ?: "" }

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
            // A null request makes request?.url.toString() give "null", which does not match, so
            // the else branch loads an empty URL.
            if (request?.url.toString().contains("https://qr.sbplat.ru")) // open payment links outside the WebView
                startActivity(Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(request?.url.toString()) })
            else
                webView?.loadUrl(request?.url?.toString() ?: "")
            return true
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    private fun writePdfToMediaStore(context: Context, bytes: ByteArray, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.DownloadColumns.DISPLAY_NAME, fileName)
            put(MediaStore.DownloadColumns.MIME_TYPE, "application/pdf")
            put(
                MediaStore.DownloadColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS
            )
        }

        val cr = context.contentResolver
        val pdfUri = cr.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)

        pdfUri?.let {
            // use closes the stream even if the write throws; if openOutputStream returns null,
            // the out?. calls do nothing.
            cr.openOutputStream(it).use { out ->
                out?.write(bytes)
                out?.flush()
                out?.close()
            }
        }
        return pdfUri
    }

    private fun downloadPdf(link: String, mimetype: String) {
        // The download runs on the IO dispatcher because URL.readBytes blocks on the network; the
        // rest runs on the main thread in the fragment's scope, so it stops when the fragment is
        // destroyed, and a failed download or write is shown as an error.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> showError(ErrorMessage.fromResId(R.string.error_unavailable)) }) {
            val bytes = withContext(Dispatchers.IO) { URL(link).readBytes() }
            // Seconds since the epoch name the file, so 12345678 ms gives "receipt12345.pdf".
            val fileName = "receipt${(System.currentTimeMillis() / 1000)}.pdf"
            // The path is built on every version, but only the branch below Q writes to it.
            val file = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/$fileName")

            // Below Q the bytes overwrite the file, because append is false, and the block yields
            // null, so the File path is used for the viewer.
            val savedUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                writePdfToMediaStore(requireContext(), bytes, fileName)
            else
                FileOutputStream(file, false).use {
                    it.write(bytes)
                    it.flush()
                    null
                }

            // On Q and later the viewer gets the MediaStore entry; this File, the public Downloads
            // path, serves below Q and when no entry was made.
            val uri = savedUri ?: FileProvider.getUriForFile(requireContext(), "com.quanenix.sfera.provider", file)

            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, mimetype)
            // Assignment replaces any earlier flags; the read grant is added next so that the
            // viewer app can open the content Uri.
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                // Any failure, including no app that handles the type, is shown as an error.
                startActivity(intent)
            } catch (e: Exception) {
                showError(ErrorMessage.fromResId(R.string.error_unavailable))
            }
        }
    }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectPaymentByUrlWebView(this)
    }

    /**
     * For the same viewModelStore, ViewModelProvider returns the instance it already made, so
     * repeated calls share one view model.
     */
    override fun getViewModel(): PaymentAddressViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory)[PaymentAddressViewModel::class.java]

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progressBar = view.findViewById(R.id.progress)

        view.findViewById<Toolbar>(R.id.paymentToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // The page URL carries the account, or the joined address codes when the account is empty,
        // and the amount as query values.
        val url = "${ServerUrls.getBaseUrl()}/qrid?oi=YOUR_ORGANIZATION_ID&si=grp8&type=92&f_scList=${account.ifEmpty { getViewModel().getAddressesText() }}&f_gateHost=payments.example&a=${summ}&widget=1"

        webView = view.findViewById<WebView>(R.id.webView).apply {
            this.settings.javaScriptEnabled = true
            this.settings.domStorageEnabled = true
            this.scrollBarStyle = WebView.SCROLLBARS_OUTSIDE_OVERLAY
            this.isScrollbarFadingEnabled = false
            this.settings.setSupportMultipleWindows(false)
            this.settings.setJavaScriptCanOpenWindowsAutomatically(false)

            // Only the link and the MIME type are passed on; the user agent, content disposition
            // and length are not used.
            setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
                downloadPdf(url, mimetype)
            }

            this.loadUrl(url)
            setWebViewClient(createWebViewClient())
        }
    }

    companion object {
        const val SUMM_KEY = "SUMM_KEY"
        const val ACCOUNT_KEY = "ACCOUNT_KEY"
    }
}
