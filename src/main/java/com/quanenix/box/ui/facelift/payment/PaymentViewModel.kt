/*
 * Loads payment recipients and their categories, works out the fee for an entered amount, and
 * starts a payment through one of two flows picked by AppConfig.paymentWaySystem. In the IRIS
 * flow, startIrisPayment registers an order and fetches its payment ways. openPaymentWay then pays
 * that order, and checkIrisStatus polls it. In the other flow, startTinkoffPayment registers a
 * payment and emits PaymentData, and checkPaymentStatus later saves extra data for it. The members
 * company, bill, category, amountKopecks, the fee fields, orderUuid and sbpSelected are shared
 * across these calls. loadRecepients must run before selectCompany can filter categories, and pay
 * must run before openPaymentWay or checkIrisStatus has an order to act on.
 */
package com.quanenix.box.ui.facelift.payment

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.quanenix.box.AppConfig
import com.quanenix.box.PaymentWaySystem
import com.quanenix.box.network2.BoxRepositoryImpl
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.PaySystem
import com.quanenix.box.models.PaymentData
import com.quanenix.box.models.PaymentOrderData
import com.quanenix.box.network.IrisPaymentApi
import com.quanenix.box.network.JsonRequestUtil
import com.quanenix.box.network.PaymentApi
import com.quanenix.box.network.PaymentExtra
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.Company
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.IrisPaymentRequest
import com.quanenix.box.pojo.IrisPaymentUser
import com.quanenix.box.pojo.ParseIrisQrResponse
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.PaymentCategory
import com.quanenix.box.pojo.PaymentMessage
import com.quanenix.box.pojo.PaymentWay
import com.quanenix.box.pojo.QrData
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.payment.state.CategoriesState
import com.quanenix.box.ui.facelift.payment.state.CompaniesState
import com.quanenix.box.util.SingleLiveEvent
import com.quanenix.sfera.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.math.RoundingMode

class PaymentViewModel(
	private val paymentApi: PaymentApi,
	private val networkApi: NetworkApi,
	private val profileManager: AuthStorage,
	private val irisPaymentApi: IrisPaymentApi
) : BaseViewModel() {
	private val categories: MutableList<PaymentCategory> = mutableListOf()
	private var company: Company? = null
	private var bill: String? = null
	private var category: String? = null
	/**
	 * Holds -1 whenever no valid amount has been parsed, and pay refuses to start while it is
	 * negative.
	 */
	private var amountKopecks = -1L
	/**
	 * Holds -1 until the first fee reply reaches computeFee.
	 */
	private var feeKopecks = -1L
	private var amountWithFee: BigDecimal = BigDecimal.ZERO
	/**
	 * Is true only after the sbp payment way was opened, and checkIrisStatus polls only while it
	 * is set.
	 */
	private var sbpSelected = false
	/**
	 * Is set inside startIrisPayment and read by openPaymentWay and checkIrisStatus. Both fall
	 * back to an empty id or do nothing while it is null.
	 */
	private var orderUuid: String? = null
	private var feeCall: Disposable? = null
	/**
	 * Is not added through addDisposable, so onCleared disposes it directly.
	 */
	private var extraCall: Disposable? = null

	val selectionState = MutableLiveData<CategoriesState>()
	val loadingState = MutableLiveData<Boolean>(false)
	val paymentWays = SingleLiveEvent<List<PaymentWay>>()
	val sbpQrPayload = SingleLiveEvent<String>()
	val transferEvent = SingleLiveEvent<Unit>()
	private val _companiesLive = MutableLiveData<CompaniesState>()
	val companiesLive: LiveData<CompaniesState> get() = _companiesLive
	private val _loadingFlag = MutableLiveData<Boolean>()
	val loadingFlag: LiveData<Boolean> get() = _loadingFlag
	private val _amountFeeLive = MutableLiveData<Pair<String, String>>()
	val amountFeeLive: LiveData<Pair<String, String>> get() = _amountFeeLive
	private val _paymentDataLive = MutableLiveData<PaymentData?>()
	val paymentDataLive: LiveData<PaymentData?> get() = _paymentDataLive
	private val _addressesLive = MutableLiveData<List<String>?>()
	val addressesLive: LiveData<List<String>?> get() = _addressesLive
	private val _qrDataLive = MutableLiveData<QrData?>()
	val qrDataLive: LiveData<QrData?> get() = _qrDataLive
	private val _selectedCompanyIndexLive = MutableLiveData<Int>()
	val selectedCompanyIndexLive: LiveData<Int> get() = _selectedCompanyIndexLive
	private val _googlePayEnabledLive = MutableLiveData<Boolean>()
	val googlePayEnabledLive: LiveData<Boolean> get() = _googlePayEnabledLive
	private val _paymentOrderLive = SingleLiveEvent<PaymentOrderData>()
	val paymentOrderLive: LiveData<PaymentOrderData> get() = _paymentOrderLive

	fun setBill(bill: String) {
		this.bill = bill
	}

	fun setCategory(category: String) {
		this.category = category
	}

	fun loadRecepients() {
		// Loading is switched on here and switched off in postRecepients, either at once or after
		// the saved QR code has been parsed. The saved pay data is handed on as that code.
		val disposable = paymentApi.getRecipients(
			BoxRepositoryImpl.authHeader,
			JsonRequestUtil.create("{\"subdomen\":\"sfera\"}"),
			"sfera"
		)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe {
				// This runs on the subscribing thread because it sits downstream of subscribeOn,
				// so setting value directly is allowed here.
				_loadingFlag.value = true
			}
			.subscribeWith(callbackWrapper({ data ->
				postRecepients(data, profileManager.getPayData())
			}))
		addDisposable(disposable)
		loadTinkoffAddresses()
	}

	/**
	 * Publishes the sc codes of the user's addresses, and findAddressFull maps an sc back to its
	 * full text. This only happens under PaymentWaySystem.TINKOFF and when a user is stored.
	 */
	private fun loadTinkoffAddresses() {
		if (AppConfig.paymentWaySystem == PaymentWaySystem.TINKOFF) {
			val user = profileManager.getUser()
			if (user != null) {
				_addressesLive.value = user.addressList?.map { it.sc }
			}
		}
	}

	/**
	 * Does nothing unless sbp was chosen in openPaymentWay and an order exists. Stages other than
	 * the three matched here are ignored, and the stage texts are shown through postError.
	 */
	fun checkIrisStatus() {
		if (!sbpSelected) return
		orderUuid?.let {
			val disposable = irisPaymentApi.getPaymentStatus(it)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe({ status ->
					when (status.stage) {
						"transfer" -> {
							transferEvent.value = Unit
						}
						"complete" -> postError(ErrorMessage.fromMessage("Платеж проведен"))
						"cancel" -> postError(ErrorMessage.fromMessage("Платеж отменен. ${status.reason}"))
					}
				}, { postError(ErrorMessage.fromResId(R.string.error_unavailable)) })
			addDisposable(disposable)
		}
	}

	private fun startIrisPayment(description: String) {
		val disposable = paymentApi.requestIrisPayment(
			BoxRepositoryImpl.authHeader,
			JsonRequestUtil.create(IrisPaymentRequest(
				IrisPaymentUser(profileManager.getUser()?.email ?: profileManager.getUser()?.login ?: "", profileManager.getUser()?.name ?: "", profileManager.getUser()?.phone ?: "", bill ?: ""),
				amountKopecks,
				"$description по ЛС ${bill ?: ""}",
				company?.personalAccount ?: ""
			).toJson())
		).flatMap { order ->
			// remember the order so its status can be polled later
			orderUuid = order.data.orderUUID
			// This second request is chained, so payment ways are fetched only for the order just
			// created.
			irisPaymentApi.getPaymentWays(order.data.orderUUID ?: "")
		}.doOnSubscribe {
			// This is placed before subscribeOn and runs on the io thread, which is why postValue
			// is used instead of value.
			_loadingFlag.postValue(true)
		}.doFinally {
			_loadingFlag.postValue(false)
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				paymentWays.value = it
			}, {
				it.printStackTrace()
				postError(ErrorMessage.fromResId(R.string.error_unavailable))
			})
		addDisposable(disposable)
	}

	/**
	 * A message is shown only when the reply has success and show both true and its text is not
	 * blank. Failures are only logged.
	 */
	fun subscribeMessages(needShow: Boolean) {
		if (needShow) {
			val disposable = networkApi.getPaymentMessage()
				.subscribe({ paymentMessage: PaymentMessage ->
					if (paymentMessage.success == true && paymentMessage.show == true && !paymentMessage.message.isNullOrBlank()) {
						postError(ErrorMessage.fromMessage(paymentMessage.message))
					}
				}, { throwable: Throwable ->
					Log.e("Payment message", throwable.localizedMessage.orEmpty())
				})
			addDisposable(disposable)
		}
	}

	fun setAmount(amount: String) {
		try {
			// For example, "12.34" gives 1234. "12.345" gives 1234.5, which longValueExact rejects
			// with an exception, and text that is not a number fails in BigDecimal. Both cases are
			// then handled as invalid.
			amountKopecks = BigDecimal(amount).multiply(BigDecimal.valueOf(100)).longValueExact()
		} catch (e: Exception) {
			// The cleared pair tells observers there is no total or fee to show.
			_amountFeeLive.value = Pair("", "")
			amountKopecks = -1L
			// no fee is asked for an amount that did not parse, and a pending one is dropped
			feeCall?.dispose()
			return
		}
		updateFee()
	}

	fun findAddressFull(sc: String): String? {
		return profileManager.getUser()?.addressList?.firstOrNull { it.sc == sc }?.full
	}

	private fun updateFee() {
		// Under IRIS no fee is requested, so feeKopecks stays -1 and amountWithFee stays zero.
		if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) return
		// No fee is requested until a company has been selected. selectCompany calls this again
		// once one is chosen.
		val localCompany = company ?: return
		// A pending request for an earlier amount or company is dropped, so its reply cannot
		// overwrite this one.
		feeCall?.dispose()
		paymentApi.getFee(amountKopecks, localCompany.id)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(callbackWrapper({ computeFee(it) }, false, false))
			.also { feeCall = it }
			.let(::addDisposable)
	}

	/**
	 * Both fee values arrive in hundredths and are divided by 100, then rounded up to two
	 * decimals. For example, a fee of 150 becomes 1.50, which is 150 kopecks again, and any
	 * fraction of a hundredth is rounded up.
	 */
	private fun computeFee(fee: Fee) {
		feeKopecks = BigDecimal.valueOf(fee.fee / 100.0)
			.setScale(2, RoundingMode.CEILING)
			.multiply(BigDecimal.valueOf(100))
			.longValueExact()

		// amountWithFee keeps scale 2, so its unscaled value is in hundredths. 1.5 becomes 1.50, which
		// gives 150 in onPaymentRegistered.
		amountWithFee = BigDecimal.valueOf(fee.amountFee / 100.0)
			.setScale(2, RoundingMode.CEILING)

		val fullAmount = amountWithFee.toPlainString()
		// The fee is recomputed with the same rounding, so the displayed text matches feeKopecks.
		val feeAmount = BigDecimal.valueOf(fee.fee / 100.0)
			.setScale(2, RoundingMode.CEILING)
			.toPlainString()

		_amountFeeLive.value = fullAmount to feeAmount
	}

	/**
	 * Rebuilds the category list, then publishes the active companies ordered by toTop, highest
	 * first. The selected index is -1 when no company is set or it is not in the list.
	 */
	private fun postRecepients(response: RecepientResponse, code: String?) {
		categories.clear()
		categories.addAll(response.categories.map { (id, name) ->
			PaymentCategory(id, name)
		})
		val activeCompanies = response.companies.filter {
			it.active == 1
		}.sortedByDescending { it.toTop }
		// indexOf relies on Company equality to find a company chosen before this reload.
		_companiesLive.value = activeCompanies.indexOf(company).let { index ->
			CompaniesState(activeCompanies, index)
		}
		if (!code.isNullOrEmpty()) {
			if (AppConfig.paymentWaySystem == PaymentWaySystem.TINKOFF) {
				paymentApi.parseQrCode(code)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doFinally { _loadingFlag.value = false }
					.subscribeWith(callbackWrapper({ qr ->
						selectQrCompany(qr, activeCompanies)
					}, true))
					.let(::addDisposable)
			} else {
				paymentApi.parseIrisQrCode(
					BoxRepositoryImpl.authHeader,
					JsonRequestUtil.create("{\"code\":${code.replace("\"", "").toJson()}}")
				)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doFinally { _loadingFlag.value = false }
					.subscribeWith(callbackWrapper({ qr ->
						selectIrisQrCompany(qr, activeCompanies)
					}, true))
					.let(::addDisposable)
			}
		} else {
			_loadingFlag.value = false
		}
	}

	/**
	 * The company is matched on recepientId. Unlike the IRIS path, this only assigns company, so
	 * no fee or category update runs here. The published index stays -1 when there is no match.
	 */
	private fun selectQrCompany(response: ParseQrResponse, companies: List<Company>) {
		var companyIndex = -1
		// only the recipient, once found, becomes the current company
		for ((index, c) in companies.withIndex()) {
			if (c.id == response.data.recepientId) {
				company = c
				companyIndex = index
				break
			}
		}
		_selectedCompanyIndexLive.value = companyIndex
		_qrDataLive.value = response.data
	}

	private fun selectIrisQrCompany(response: ParseIrisQrResponse, companies: List<Company>) {
		// The company is matched on inn. Going through selectCompany also refreshes the fee,
		// categories and the googlePayEnabled flag.
		companies.firstOrNull { it.inn == response.data.inn }?.let { comp ->
			selectCompany(comp)
			_selectedCompanyIndexLive.value = companies.indexOf(comp)
		}
		loadingState.value = false
		// The amount from the QR code defaults to 0.0 when it is absent.
		_qrDataLive.value = QrData(null, 0.0, 0.0, 0.0, response.data.payFor, response.data.amount ?: 0.0)
	}

	override fun onCleared() {
		// Clearing the saved pay data keeps the same QR code from being parsed again on the next
		// loadRecepients.
		profileManager.savePayData(null)
		extraCall?.dispose()
		super.onCleared()
	}

	fun selectCompany(company: Company) {
		// This must be assigned before updateFee, which reads company.
		this.company = company
		_googlePayEnabledLive.value = company.googlePayEnabled == 1
		updateFee()
		val newCategories = categories.filter {
			company.categories.contains(it.id)
		}.toList()
		// This keeps the category set earlier through setCategory selected if the new company
		// offers it, and otherwise gives -1.
		val index = newCategories.indexOfFirst { it.id == category }
		selectionState.value = CategoriesState(newCategories, index)
		if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) {
			_addressesLive.value = emptyList()
		}
	}

	fun selectCategory(category: PaymentCategory) {
		if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) {
			_addressesLive.value = emptyList()
			// Under IRIS, addresses are cleared first and then replaced by the payments returned
			// for the category. An empty reply sets loadingState to true and leaves the list
			// empty.
			val disposable = networkApi.getPayments(
				category.id
			)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(callbackWrapper({
					if (it.data.isNullOrEmpty()) {
						loadingState.value = true
					} else {
						loadingState.value = false
						_addressesLive.value = it.data
					}
				}))
			addDisposable(disposable)
		}
	}

	fun openPaymentWay(paymentWay: PaymentWay) {
		val email = profileManager.getUser()?.email ?: profileManager.getUser()?.login ?: ""
		// The email is encoded through Gson, so quotes or backslashes in it cannot break the
		// request JSON.
		val payReq = "{\"clientEmail\": ${email.toJson()}, " +
			"\"paymentWayIndex\":${paymentWay.index}}"
		irisPaymentApi.payOrder(orderUuid ?: "", JsonRequestUtil.create(payReq)
		).doOnSubscribe {
			_loadingFlag.postValue(true)
		}.doFinally {
			_loadingFlag.postValue(false)
		}.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({
				// A card way emits the payment form URL and stops status polling. An sbp way emits
				// the QR payload and turns polling on. Any other ident emits nothing.
				if (paymentWay.payMethod?.ident == "card") {
					sbpSelected = false
					_paymentOrderLive.value = PaymentOrderData(it.paymentFormUrl ?: "", orderUuid ?: "")
				}
				if (paymentWay.payMethod?.ident == "sbp") {
					sbpSelected = true
					sbpQrPayload.value = it.sbpQrPayload
				}
			}, {
				postError(ErrorMessage.fromResId(R.string.error_unavailable))
				Log.e("PAY", it.localizedMessage ?: "Empty")
			}).let(::addDisposable)
	}

	fun pay(description: String, isGooglePay: Boolean, terminalKey: String) {
		// The checks run in this order: company, category (IRIS only), bill, then amount. Only the
		// first failure is reported.
		if (company == null) {
			postError(ErrorMessage.fromResId(R.string.error_select_company))
			return
		}
		if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) {
			if (category.isNullOrEmpty()) {
				postError(ErrorMessage.fromResId(R.string.error_select_category))
				return
			}
		}
		if (bill.isNullOrEmpty()) {
			postError(ErrorMessage.fromResId(R.string.error_empty_sc))
			return
		} else if (amountKopecks < 0) {
			postError(ErrorMessage.fromResId(R.string.error_input_amount))
			return
		} else {
			// The category selection is published again from the current company before the
			// payment starts.
			val newCategories = categories.filter {
				company?.categories?.contains(it.id) == true
			}.toList()
			val index = newCategories.indexOfFirst { it.id == category }
			selectionState.value = CategoriesState(newCategories, index)
			if (AppConfig.paymentWaySystem == PaymentWaySystem.IRIS) {
				startIrisPayment(description)
			} else {
				startTinkoffPayment(description, isGooglePay, terminalKey)
			}
		}
	}

	private fun startTinkoffPayment(description: String, isGooglePay: Boolean, terminalKey: String) {
		// pay has already checked that company and bill are set, which the !! here rely on.
		val disposable = paymentApi.registerPayment(
			amountKopecks.toFloat(),
			company!!.id,
			bill!!,
			PaymentExtra(
				bill = bill!!,
				name = profileManager.getUser()?.name ?: "",
				email = profileManager.getUser()?.email ?: "",
				phone = profileManager.getUser()?.phone ?: "",
				terminalKey = terminalKey,
				paySystem = (if (isGooglePay) PaySystem.GOOGLE_PAY else PaySystem.SDK).toString()
			)
		)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribeWith(callbackWrapper({ response ->
				onPaymentRegistered(response, description, isGooglePay)
			}, true))
		addDisposable(disposable)
	}

	private fun onPaymentRegistered(response: RegisterPaymentResponse, description: String?, isGooglePay: Boolean) {
		// amountWithFee has scale 2, so a total of 100.50 is sent as 10050.
		_paymentDataLive.value = PaymentData(
			response.orderId,
			amountWithFee.unscaledValue().toLong(),
			feeKopecks,
			description + bill,
			company!!,
			isGooglePay
		)
	}

	/**
	 * Gson serialises a String as a quoted, escaped JSON literal, and other objects as JSON
	 * objects.
	 */
	private fun Any.toJson(): String {
		return Gson().toJson(this)
	}

	fun checkPaymentStatus(rrn: Long) {
		// Nothing is sent until a registered payment has produced an orderId.
		val orderId = paymentDataLive.value?.orderId ?: return
		val extraData = PaymentExtra(
			bill = bill!!,
			name = profileManager.getUser()?.name ?: "",
			email = profileManager.getUser()?.email ?: profileManager.getUser()?.login ?: "",
			phone = profileManager.getUser()?.phone ?: "",
			terminalKey = null,
			paySystem = null
		)
		// keeps retrying until the server reports success, or the view model is cleared
		extraCall = paymentApi.savePaymentExtra(orderId, rrn, extraData)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe({ response: BaseResponse ->
				if (response.isSuccess == true) {
					postError(ErrorMessage.fromResId(R.string.paymentSuccessMessage))
				} else {
					checkPaymentStatus(rrn)
				}
			}) { checkPaymentStatus(rrn) }
	}
}
