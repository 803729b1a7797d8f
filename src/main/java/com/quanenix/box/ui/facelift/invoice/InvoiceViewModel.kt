/*
 * Backs an invoice screen. It reads the user's addresses from the stored profile, then fetches
 * categories, then the receipts for the selected address and category, then details or a file for
 * a chosen receipt, publishing each result through LiveData. Positions from the UI are mapped back
 * to objects through lists kept in the same order as the names it publishes. Receipts are
 * requested only after categories arrive, and again on each address or category choice. A
 * PDF-by-email flag is read at start and written through sendPdf, with the published value flipped
 * back when the server refuses.
 */
package com.quanenix.box.ui.facelift.invoice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.InvoiceCategory
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.PdfCheckResponse
import com.quanenix.box.pojo.Receipt
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.ReceiptServices
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R
import io.reactivex.disposables.Disposable
import java.net.SocketTimeoutException

class InvoiceViewModel(
    private val profileManager: AuthStorage,
    private val networkApi: NetworkApi
) : BaseViewModel() {

    /**
     * categories and receipts match index for index the arrays published in _categoryNames and
     * _receiptDates, so a UI position indexes straight into them.
     */
    private val categories = mutableListOf<InvoiceCategory>()
    private val receipts = mutableListOf<Receipt>()
    private var selectedAddress: UserAddress? = null
    private var selectedCategory: InvoiceCategory? = null
    private val _categoryNames = MutableLiveData<Array<String>>()

    val categoryNames: LiveData<Array<String>>
        get() = _categoryNames

    private val _addressNames = MutableLiveData<Array<String>>()

    val addressNames: LiveData<Array<String>>
        get() = _addressNames

    private val _receiptDates = MutableLiveData<List<String>>()

    val receiptDates: LiveData<List<String>>
        get() = _receiptDates

    private val _pdfCheck = MutableLiveData<PdfCheckResponse>()

    val pdfCheck: LiveData<PdfCheckResponse>
        get() = _pdfCheck

    private val _receipt = MutableLiveData<Receipt>()
    private var selectedReceipt: Receipt? = null

    val receiptFile = MutableLiveData<String>()
    val receipt: LiveData<Receipt>
        get() = _receipt

    private val _timeoutMessage = MutableLiveData<Int>()

    val receiptInfoLoading: LiveData<Boolean>
        get() = _receiptInfoLoading

    private val _receiptInfoLoading = MutableLiveData<Boolean>()

    val receiptInfo: LiveData<ReceiptServices>
        get() = _receiptInfo

    private val _receiptInfo = MutableLiveData<ReceiptServices>()

    private val _emailStatus = MutableLiveData<String?>()

    val emailStatus: LiveData<String?>
        get() = _emailStatus

    /**
     * Holds a string resource id and is set only when a file download times out.
     */
    val timeoutMessage: MutableLiveData<Int>
        get() = _timeoutMessage

    /**
     * Falls back to the login, then to an empty string, when the user or their email is missing.
     */
    val userEmail: String
        get() = profileManager.getUser()?.email ?: profileManager.getUser()?.login.orEmpty()

    /**
     * These handles let a newer request of the same kind dispose the older one. pdfCheckCall is
     * shared by the read in loadPdfCheck and the write in sendPdf, so sending cancels a
     * still-pending read.
     */
    private var pdfCheckCall: Disposable? = null
    private var receiptInfoCall: Disposable? = null
    private var receiptsCall: Disposable? = null

    init {
        // With no user or no address list, nothing is published and selectedAddress stays null, so
        // loadReceipts returns early.
        profileManager.getUser()?.addressList?.let {
            selectedAddress = it.firstOrNull()
            _addressNames.value = it.map {
                it.full
            }.toTypedArray()
        }
        loadCategories()
        loadPdfCheck()
    }

    private fun loadCategories() {
        // Receipts are fetched only from this callback because they need a selected category. The
        // first category with a name is selected.
        networkApi.getInvoiceCategories()
            .subscribeWith(callbackWrapper({ response: InvoiceCategoryResponse ->
                categories.clear()
                categories.addAll(response.categories.filter { it.name != null })
                // Entries with a null name are dropped from both lists, so a spinner position
                // matches the index in categories.
                _categoryNames.value =  response.categories.map { it.name}.filterNotNull().toTypedArray()
                selectedCategory = categories.firstOrNull()
                loadReceipts()
            }, true))
            .let(::addDisposable)
    }

    private fun loadPdfCheck() {
        pdfCheckCall?.dispose()
        pdfCheckCall = networkApi.getPdfCheck()
            .subscribeWith(callbackWrapper({ response: PdfCheckResponse ->
                _pdfCheck.value = response
            }))
    }

    private fun loadReceipts() {
        // An empty address list or category list leaves its selection null, and then the request
        // is skipped and the old receipts stay on screen. A pending request for an earlier choice
        // is disposed, so its late reply cannot overwrite this one.
        if (selectedAddress == null || selectedCategory == null) return
        receiptsCall?.dispose()
        // The null check above guarantees that both !! assertions hold.
        networkApi.getReceipts(selectedAddress!!.sc, selectedCategory!!.id)
            .subscribeWith(callbackWrapper({ data: ReceiptList ->
                val newReceipts  = data.receipts.toMutableList()
                receipts.clear()
                receipts.addAll(newReceipts)
                _receiptDates.value = newReceipts.map {
                    it.date
                }
            }, true))
            .also { receiptsCall = it }
            .let(::addDisposable)
    }

    fun selectCategory(position: Int) {
        // getOrNull turns a position outside the list into a null selection instead of throwing.
        selectedCategory = categories.getOrNull(position)
        loadReceipts()
    }

    fun selectReceipt(position: Int) {
        // A position at or past the end is ignored. For example, 3 is ignored when three receipts
        // are held.
        if (position >= receipts.size) return
        selectedReceipt = receipts[position]
        _receipt.value = receipts[position]
        // The receipt is published at once, and its services arrive later through receiptInfo.
        loadReceiptInfo(receipts[position].id)
    }

    fun clearEmailStatus() {
        _emailStatus.value = null
    }

    fun downloadReceiptFile() {
        selectedReceipt?.let {
        // Nothing happens until a receipt has been selected. A reply counts only when isSuccess is
        // exactly true and Receipt is non-empty, and that string is handed to observers as is.
        networkApi.getReceiptFile(it.id).subscribe({
                if (it.isSuccess != true || it.Receipt.isNullOrEmpty()) {
                    postError(ErrorMessage.fromResId(R.string.error_unavailable))
                } else {
                    receiptFile.value = it.Receipt
                }
            }, {
                // A timeout gets its own message resource, and every other failure shows the
                // generic unavailable error.
                if (it is SocketTimeoutException) {
                    _timeoutMessage.value = R.string.download_pdf_timeout
                } else {
                    postError(ErrorMessage.fromResId(R.string.error_unavailable))
                }
            }).let(::addDisposable)
        }
    }

    fun selectAddress(position: Int) {
        // The address is looked up again in the stored profile, so the position must follow the
        // order published in _addressNames at init.
        selectedAddress = profileManager.getUser()?.addressList?.getOrNull(position)
        loadReceipts()
    }

    private fun loadReceiptInfo(receiptId: Long) {
        // doFinally also runs on disposal. A replaced request therefore sets the loading flag to
        // false just before the new subscription sets it back to true.
        receiptInfoCall?.dispose()
        receiptInfoCall = networkApi.getReceiptInfo(receiptId)
            .doOnSubscribe {
                _receiptInfoLoading.value = true
            }
            .doFinally {
                _receiptInfoLoading.value = false
            }
            .subscribeWith(callbackWrapper({ response: ReceiptInfoResponse ->
                _receiptInfo.value = response.info.info
            }))
    }

    fun updatePdfCheck(checked: Boolean) {
        // Changes only the published value, and nothing is sent to the server.
        _pdfCheck.value = PdfCheckResponse(checked)
    }

    fun sendPdf(checked: Boolean, email: String) {
        pdfCheckCall?.dispose()
        // The published value is expected to already equal checked. Only an explicit false
        // isSuccess or an error flips it back, and a null isSuccess leaves it alone. Any server
        // message is shown, even on success.
        pdfCheckCall = networkApi.setPdfCheck(checked, email)
            .subscribe({
                if (it.isSuccess == false) {
                    _pdfCheck.value = PdfCheckResponse(!checked)
                }
                if (it.message != null) {
                    postError(ErrorMessage.fromMessage(it.message!!))
                }
            }, {
                _pdfCheck.value = PdfCheckResponse(!checked)
                it.printStackTrace()
                postError(ErrorMessage.fromResId(R.string.error_unavailable))
            })
    }
}
