/*
 * Shows a user's receipts: address and category pickers, a horizontal date carousel, the chosen
 * receipt's amounts and service breakdown, plus payment, PDF download and a PDF-only email switch.
 * InvoiceViewModel owns the data. onViewCreated observes its LiveData, and each observer feeds one
 * render method here. The user's choices go back as selectAddress, selectCategory and
 * selectReceipt calls, after which the view model publishes new receipt data. For a download, a
 * click calls downloadReceiptFile, after any permission grant. The base64 PDF then arrives through
 * receiptFile, and downloadPdf saves it and opens a viewer.
 */
package com.quanenix.box.ui.facelift.invoice

import android.Manifest
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Patterns
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.PdfCheckResponse
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptServices
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.view.EmailDialogFragment
import com.quanenix.box.ui.facelift.view.EmailListener
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.CenterZoomLayoutManager
import com.quanenix.box.util.MoneyFormatter
import com.quanenix.sfera.R
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject

/**
 * Implements EmailListener so that EmailDialogFragment can hand the entered address back to
 * onEmailEntered.
 */
class InvoiceFragment : BaseFragment<InvoiceViewModel>(R.layout.fragment_invoices), EmailListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Each of these getters calls requireView and findViewById on every access, so it throws
     * outside the time the view exists (from onViewCreated until the view is destroyed).
     */
    private val invoiceToolbar: Toolbar get() = requireView().findViewById(ViewIds.invoiceToolbar)
    private val invoiceDateSelector: RecyclerView get() = requireView().findViewById(ViewIds.invoiceDateSelector)
    private val invoicesAddressSelect: SelectionView get() = requireView().findViewById(ViewIds.invoicesAddressSelect)
    private val invoicesCategorySelect: SelectionView get() = requireView().findViewById(ViewIds.invoicesCategorySelect)
    private val btnPay: View get() = requireView().findViewById(ViewIds.btnPay)
    private val downloadIt: View get() = requireView().findViewById(ViewIds.downloadIt)
    private val pdfChecker: View get() = requireView().findViewById(ViewIds.pdfChecker)
    private val pdfImageChecker: ImageView get() = requireView().findViewById(ViewIds.pdfImageChecker)
    private val receiptInfoContainer: ViewGroup get() = requireView().findViewById(ViewIds.receiptInfoContainer)
    private val infoLoadProgress: View get() = requireView().findViewById(ViewIds.infoLoadProgress)
    private val receiptLayout: View get() = requireView().findViewById(ViewIds.receiptLayout)
    private val debtValue: TextView get() = requireView().findViewById(ViewIds.debtValue)
    private val paymentsValue: TextView get() = requireView().findViewById(ViewIds.paymentsValue)
    private val paymentsDateValue: TextView get() = requireView().findViewById(ViewIds.paymentsDateValue)
    private val accruedValue: TextView get() = requireView().findViewById(ViewIds.accruedValue)
    private val totalValue: TextView get() = requireView().findViewById(ViewIds.totalValue)

    /**
     * A tapped date selects its receipt and scrolls it into view; the snap helper set up in
     * onViewCreated also selects on swipe, so both paths go through selectReceipt.
     */
    private val dateAdapter = DateSelectorAdapter { position ->
        getViewModel().selectReceipt(position)
        invoiceDateSelector
            .scrollToPosition(position)
    }

    /**
     * Declared as a field initializer because registerForActivityResult must be called before the
     * fragment is created; the result lambda only reacts to a grant.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            if (isGranted) getViewModel().downloadReceiptFile()
        }

    /**
     * Builds a provider on each call but returns the same instance held in viewModelStore;
     * viewModelFactory must be injected before the first call.
     */
    override fun getViewModel() = ViewModelProvider(viewModelStore, viewModelFactory)
        .get(InvoiceViewModel::class.java)

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectInvoiceFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        invoiceToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        // Observers are bound to viewLifecycleOwner, so they stop when the view is destroyed and
        // are not stacked when the view is recreated.
        getViewModel().apply {
            addressNames.observe(viewLifecycleOwner, Observer { setupAddresses(it) })
            categoryNames.observe(viewLifecycleOwner, Observer { setupCategories(it) })
            receiptDates.observe(viewLifecycleOwner, Observer { setupDates(it) })
            receipt.observe(viewLifecycleOwner, Observer { showReceipt(it) })
            receiptInfoLoading.observe(viewLifecycleOwner, Observer { setLoading(it) })
            receiptInfo.observe(viewLifecycleOwner, Observer { showServices(it) })
            emailStatus.observe(viewLifecycleOwner, Observer { navigatePayment(it) })
            btnPay.setOnClickListener {
                findNavController().navigate(R.id.paymentByUrlFragment)
            }
            timeoutMessage.observe(viewLifecycleOwner, Observer { showToast(it) })
            receiptFile.observe(viewLifecycleOwner, Observer { downloadPdf(it) })
            pdfCheck.observe(viewLifecycleOwner, Observer { updatePdfChecker(it) })
        }
        invoiceDateSelector.apply {
            adapter = dateAdapter
            layoutManager = CenterZoomLayoutManager(
                requireContext(),
                RecyclerView.HORIZONTAL, false
            )
        }
        // centered snapping on the date selector, selecting the snapped receipt
        com.github.rubensousa.gravitysnaphelper.GravitySnapHelper(Gravity.CENTER, false) { position -> getViewModel().selectReceipt(position) }.apply {
            setMaxFlingSizeFraction(0f)
            setMaxFlingDistance(0)
            setSnapToPadding(true)
            setScrollMsPerInch(50f)
        }
            .attachToRecyclerView(invoiceDateSelector)
        downloadIt.setOnClickListener {
            // From Q on the file goes through MediaStore, which needs no storage permission (never
            // granted from API 33). Below Q the download starts only after this permission is
            // granted; a denial does nothing and shows no message.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getViewModel().downloadReceiptFile()
            else permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        // With pdfOnly false, turning it on needs an email, so the dialog opens. With pdfOnly
        // true, the switch turns off at once through applyEmailOption(false, ""). With no pdfCheck
        // value nothing happens, and the checker is hidden then anyway.
        pdfChecker.setOnClickListener {
            if (getViewModel().pdfCheck.value?.pdfOnly == false) showPdfAlert()
            else getViewModel().pdfCheck.value?.let { applyEmailOption(!it.pdfOnly, "") }
        }
    }

    /**
     * Returns the index of the first at least partly visible item, or RecyclerView.NO_POSITION
     * (-1) when none is shown.
     */
    private fun getDatePosition() =
        (invoiceDateSelector.layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()

    private fun showPdfAlert() {
        val alertMessage = getString(R.string.checker_pdf_alert_message)
        // The fragment is passed as the listener; the address comes back through onEmailEntered,
        // which checks it before anything is sent.
        EmailDialogFragment.Factory.newInstance(
            alertMessage,
            getViewModel().userEmail,
            this,
            null
        ).show(parentFragmentManager, "TAG")
    }

    private fun setLoading(isLoading: Boolean) {
        // Old service rows are removed when loading starts, so the previous receipt's breakdown is
        // not shown under the spinner; showServices fills the container again.
        if (isLoading) receiptInfoContainer.removeAllViews()
        infoLoadProgress.visibility =
            if (isLoading) View.VISIBLE else View.GONE
    }

    private fun downloadPdf(pdfBase64: String) {
        // The name uses whole seconds since the epoch, so 1700000000123 ms gives
        // receipt1700000000.pdf; below Q, a second download in the same second overwrites the
        // file, since append is false.
        val fileName = "receipt${System.currentTimeMillis() / 1000}.pdf"
        val pdfFile = File("${Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).absolutePath}/$fileName")
        // Below Android Q the file is written straight to the public Downloads directory; from Q
        // on it goes through MediaStore under the same name, and the viewer gets that entry.
        val savedUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveToDownloads(requireContext(), pdfBase64, fileName)
        } else {
            // Base64.decode throws IllegalArgumentException on malformed input, and nothing here
            // catches it.
            val bytes = Base64.decode(pdfBase64, Base64.DEFAULT)
            FileOutputStream(pdfFile, false).use {
                it.write(bytes)
                it.flush()
            }
            null
        }
        // The URI is built from pdfFile below Q, and on Q and later when no MediaStore entry was
        // made.
        val pdfUri = savedUri ?: FileProvider.getUriForFile(
            requireContext(),
            "com.quanenix.sfera.provider", pdfFile
        )
        val intent = Intent(Intent.ACTION_VIEW)
        intent.setDataAndType(pdfUri, "application/pdf")
        // Assigning flags replaces any set earlier, so the read-grant flag must be added after
        // this line or the viewer could not open the URI.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // Any failure to start a viewer, such as no app handling application/pdf, shows the
        // error_unavailable message instead.
        try {
            startActivity(intent)
        } catch (e: Exception) {
            showError(ErrorMessage.fromResId(R.string.error_unavailable))
        }
    }

    private fun showToast(resId: Int) {
        Toast.makeText(requireContext(), resId, Toast.LENGTH_LONG).show()
    }

    /**
     * Any non-null status opens the payment screen. LiveData gives its latest value to each new
     * observer, so the status is cleared after every delivery, null included.
     */
    private fun navigatePayment(paymentUrl: String?) {
        paymentUrl?.let { findNavController().navigate(R.id.paymentFragment) }
        getViewModel().clearEmailStatus()
    }

    override fun onEmailEntered(email: String) {
        // A valid address turns PDF-only on and sends it. An invalid one shows short_email and
        // changes no state.
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            applyEmailOption(true, email)
        } else {
            showError(ErrorMessage.fromResId(R.string.short_email))
        }
    }

    /**
     * The local check state is updated before the request is sent, so the checker icon changes
     * without waiting for the server.
     */
    private fun applyEmailOption(pdfOnly: Boolean, email: String) {
        getViewModel().updatePdfCheck(pdfOnly)
        getViewModel().sendPdf(pdfOnly, email)
    }

    /**
     * A null response hides the checker; otherwise the icon shows the pdfOnly state.
     */
    private fun updatePdfChecker(pdfCheck: PdfCheckResponse?) {
        pdfChecker.apply {
            visibility = if (pdfCheck != null) View.VISIBLE else View.GONE
        }
        pdfCheck?.let {
            if (it.pdfOnly) pdfImageChecker
                .setImageResource(R.drawable.ic_pdf_checked)
            else pdfImageChecker
                .setImageResource(R.drawable.ic_pdf_unchecked)
        }
    }

    /**
     * MediaStore.Downloads exists only from API 29, which matches the Q check in downloadPdf.
     * Returns the new entry's URI, or null when the insert fails.
     */
    private fun saveToDownloads(context: Context, pdf: String, fileName: String): Uri? {
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            put(MediaStore.Downloads.MIME_TYPE, "application/pdf")
            put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        }
        return with(context.contentResolver) {
            val uri = insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            // If insert returns null, nothing is written and no error is shown, but the viewer
            // intent still runs.
            uri?.also { link ->
                openOutputStream(link).use { outputStream ->
                    val bytes = Base64.decode(pdf, Base64.DEFAULT)
                    // If openOutputStream gives null, the entry stays empty but its URI is still
                    // returned to the caller.
                    outputStream?.apply {
                        write(bytes)
                        flush()
                        close()
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the breakdown from scratch: an accrued row, then a recalculation row, each only
     * when present. Example: accured null and recalculation set gives one recalculation row, with
     * download hidden.
     */
    private fun showServices(info: ReceiptServices) {
        receiptInfoContainer.removeAllViews()
        info.accured?.let {
            receiptInfoContainer.apply {
                addView(
                    ReceiptServicesView.createServicesView(
                        requireContext(),
                        getString(R.string.accrued_from_period), it
                    )
                )
            }

        }
        info.recalculation?.let {
            receiptInfoContainer.apply {
                addView(
                    ReceiptServicesView.createServicesView(
                        requireContext(),
                        getString(R.string.recalculation_from_period), it
                    )
                )
            }
        }
        // Download is offered only when the receipt has accrued data.
        downloadIt.apply {
            visibility = if (info.accured != null) View.VISIBLE else View.GONE
        }
    }

    /**
     * Each emission replaces the items and the listener, so only the latest listener forwards
     * selections to selectAddress.
     */
    private fun setupAddresses(addresses: Array<String>) {
        invoicesAddressSelect.setItems(addresses)
        invoicesAddressSelect.setListener(object :
            SelectionListener {
            override fun onItemSelected(position: Int) {
                getViewModel().selectAddress(position)
            }
        })
    }

    private fun setupCategories(categories: Array<String>) {
        // With 0 or 1 categories there is nothing to choose, so the selector is hidden and no
        // listener is set.
        if (categories.size < 2) {
            invoicesCategorySelect.apply {
                visibility = View.GONE
            }
            return
        }
        invoicesCategorySelect.setItems(categories)
        invoicesCategorySelect.setListener(object :
            SelectionListener {
            override fun onItemSelected(position: Int) {
                getViewModel().selectCategory(position)
            }
        })
    }

    /**
     * An empty list hides the receipt area, the carousel and the pay button.
     */
    private fun setupDates(dates: List<String>) {
        receiptLayout.visibility =
            if (dates.isNotEmpty()) View.VISIBLE else View.GONE
        invoiceDateSelector.apply {
            visibility = if (dates.isEmpty()) View.GONE else View.VISIBLE
        }
        if (dates.isNotEmpty()) {
            invoiceDateSelector.addOnScrollListener(object :
                RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Checked only when scrolling stops. With 12 dates, the pay button shows at
                    // position 11, the latest, and hides at position 10. A null itemCount (no
                    // adapter) also hides it.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        val position = getDatePosition()
                        val itemCount = invoiceDateSelector.adapter?.itemCount
                        // payment is only offered for the latest date
                        btnPay
                            .apply {
                                visibility =
                                    if (itemCount != null && position == itemCount - 1) View.VISIBLE
                                    else View.GONE
                            }
                    }
                }
            })
            // The commit callback runs after the list is applied, so scrollToLastDate sees the new
            // items.
            dateAdapter.submitList(dates) { scrollToLastDate(dates) }
        } else {
            btnPay.visibility = View.GONE
        }
    }

    /**
     * Starts on the newest (last) date and selects its receipt. Only called for a non-empty list,
     * so dates.size - 1 is never -1.
     */
    private fun scrollToLastDate(dates: List<String>) {
        invoiceDateSelector
            .scrollToPosition(dates.size - 1)
        getViewModel().selectReceipt(dates.size - 1)
    }

    /**
     * Each amount is formatted by MoneyFormatter.formatPenny and given the "р." suffix;
     * paymentsDate is shown as received.
     */
    private fun showReceipt(receipt: Receipt) {
        debtValue.text =
            "${MoneyFormatter.formatPenny(receipt.debt)} р."
        paymentsValue.text =
            "${MoneyFormatter.formatPenny(receipt.payments)} р."
        paymentsDateValue.text = receipt.paymentsDate
        accruedValue.text =
            "${MoneyFormatter.formatPenny(receipt.accrued)} р."
        totalValue.text =
            "${MoneyFormatter.formatPenny(receipt.total)} р."
    }
}
