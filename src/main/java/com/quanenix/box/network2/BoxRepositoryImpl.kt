/*
 * Implements NetworkApi by turning each call into a request on ApiService or PaymentApi and
 * returning the RxJava stream that call yields. Request bodies are built as templated JSON
 * strings, with org.json JSONObject, with Gson, or with a pojo's toJson, and then wrapped by
 * JsonRequestUtil.create. Many calls add a Basic Authorization header computed from AuthStorage
 * each time it is read, so a login or logout changes the header of the next request without
 * rebuilding the repository. The payment calls use the fixed companion header instead. Every
 * method except getMainPage subscribes on the IO scheduler and observes on the Android main
 * thread, so callers can subscribe from the UI and update views in their callbacks.
 */
package com.quanenix.box.network2

import android.util.Base64

import com.google.gson.Gson
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.NewUser
import com.quanenix.box.network.ApiService
import com.quanenix.box.network.JsonRequestUtil
import com.quanenix.box.network.PaymentApi
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.CitiesResponse
import com.quanenix.box.pojo.DocumentResponse
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.FlatResponse
import com.quanenix.box.pojo.GetMessagesResponse
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.HistoryDetailResponse
import com.quanenix.box.pojo.HistoryResponse
import com.quanenix.box.pojo.HousesResponse
import com.quanenix.box.pojo.InvoiceCategoryResponse
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.PaymentMessage
import com.quanenix.box.pojo.PaymentsBills
import com.quanenix.box.pojo.PdfCheckResponse
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.RatingPojoRequest
import com.quanenix.box.pojo.ReceiptFileResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.RequestPojo
import com.quanenix.box.pojo.SetPdfCheck
import com.quanenix.box.pojo.SettingsRequestData
import com.quanenix.box.pojo.StreetResponse
import com.quanenix.box.util.BasicAuth

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.json.JSONObject

/**
 * Holds no state besides its three collaborators; the user's identity is read from profileManager
 * only when a request is built.
 */
class BoxRepositoryImpl(private val api: ApiService, private val paymentApi: PaymentApi, private val profileManager: AuthStorage) :
	NetworkApi {

	/**
	 * Built once when the companion is initialised; NO_WRAP keeps the Base64 output on one line so
	 * the header value has no trailing newline.
	 */
	companion object {
		// Fixed guest header, also used for the partner payment API
		val authHeader =
			"Basic " + Base64.encodeToString("REG_LOGIN:REG_PASSWORD".toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
	}

	// Falls back to the guest credentials when no user is logged in
	private fun getCredentials(): String {
		// A logged-in state whose stored user is null, or whose credentials are null, still yields
		// the guest pair, so the header is never built from null.
		return if (profileManager.isLoggedIn()) {
			profileManager.getUser()?.credentials ?: "REG_LOGIN:REG_PASSWORD"
		} else {
			"REG_LOGIN:REG_PASSWORD"
		}
	}

	/**
	 * A getter, so it is recomputed on every read, e.g. right after login the next call encodes
	 * that user's credentials; the value is "Basic " followed by Base64 of the UTF-8 bytes of the
	 * credential string.
	 */
	private val baseHeaders: String
		get() = "Basic " + Base64.encodeToString(getCredentials().toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

	override fun registerUser(user: NewUser): Single<BaseResponse> {
		// Gson serialises the whole NewUser, so its field names become the JSON keys.
		return api.register(baseHeaders, JsonRequestUtil.create(Gson().toJson(user))).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun login(login: String?, password: String?): Single<EnterResponse> {
		// Builds the header from the credentials being tried rather than the stored ones, since no
		// user is logged in yet.
		return api.login(BasicAuth.buildHeader(login, password)).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getNews(): Single<GetNewsResponse> {
		// No Authorization header is passed here, unlike the calls that use baseHeaders.
		return api.getNews().subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getPhoneBook(): Observable<PhoneBookResponse> {
		return api.getPhoneBook().subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun rememberPassword(login: String?): Single<RememberPasswordResponse> {
		// The login is templated straight into the string, so a null login is sent as the quoted
		// text "null".
		return api.rememberPass(baseHeaders, JsonRequestUtil.create("{\"login\":\"$login\"}"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getInvoiceCategories(): Single<InvoiceCategoryResponse> {
		return api.invoiceCategories(baseHeaders).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getPartners(): Single<PartnersResponse> {
		// Uses PaymentApi with the fixed companion header, so the request is the same whether or
		// not a user is logged in.
		return paymentApi.getPartners(authHeader, JsonRequestUtil.create("{\"ref\":\"sfera\"}"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getCities(): Single<CitiesResponse> {
		// Sends an empty city filter in the body.
		return api.getCities(baseHeaders, JsonRequestUtil.create("{\"city\":\"\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getPaymentMessage(): Single<PaymentMessage> {
		return api.getPaymentMessage(baseHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun deleteAccount(): Single<BaseResponse> {
		return api.deleteAccount(baseHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getMainPage(): Single<ResponseBody> {
		// Returns the raw body with no schedulers set, so the thread it runs on depends on how the
		// caller subscribes.
		return api.getMainPage(baseHeaders)
	}

	override fun getPdfCheck(): Single<PdfCheckResponse> {
		return api.getPdfCheck(baseHeaders).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getMessages(): Single<GetMessagesResponse> {
		return api.getMessages().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getHistoryDetail(id: Long): Single<HistoryDetailResponse> {
		// The id goes in as a JSON number here, while getReceiptInfo and getReceiptFile send it as
		// a quoted string.
		return api.getHistoryDetail(JsonRequestUtil.create("{\"id\":$id}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getReceiptInfo(id: Long): Single<ReceiptInfoResponse> {
		return api.getReceiptInfo(baseHeaders, JsonRequestUtil.create("{\"id\":\"$id\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun changePassword(email: String, password: String?, code: Long?): Single<BaseResponse> {
		// JSONObject.put removes the key when given null, so a null password or code leaves that
		// field out of the body instead of sending JSON null.
		return api.changePassword(baseHeaders, JsonRequestUtil.create(JSONObject().put("login", email).put("password", password).put("code", code).toString()))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getHistory(): Single<HistoryResponse> {
		return api.getHistory().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getReceipts(bill: String, category: Long): Single<ReceiptList> {
		// sc is quoted while category is a bare number, e.g. bill "123" and category 4 give
		// {"sc":"123", "category":4}.
		return api.getReceiptList(baseHeaders, JsonRequestUtil.create("{\"sc\":\"$bill\", \"category\":$category}"))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getDocument(sc: String): Single<DocumentResponse> {
		return api.getDocuments(baseHeaders, JsonRequestUtil.create("{\"sc\":\"$sc\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun registerPushToken(token: String): Single<BaseResponse> {
		return api.registerToken(JsonRequestUtil.create("{\"token\":\"$token\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun markMessageRead(id: Long): Completable {
		// ignoreElement discards the reply, so callers learn only success or error.
		return api.readMessage(JsonRequestUtil.create("{\"msg_id\":\"$id\"}")).ignoreElement()
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getReceiptFile(id: Long): Single<ReceiptFileResponse> {
		return api.getReceiptFile(baseHeaders, JsonRequestUtil.create("{\"id\":\"$id\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun markAllMessagesRead(): Single<Unit> {
		return api.markAllMessagesRead().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getPayments(category: String): Single<PaymentsBills> {
		// category is a String but inserted unquoted, so it must already be valid JSON text such
		// as a number.
		return api.getPaymentCategoryData(baseHeaders, JsonRequestUtil.create("{\"category\":$category}"))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun getStreets(cityId: Long?): Single<StreetResponse> {
		// cityId is quoted, so a null id is sent as the string "null" rather than JSON null.
		return api.getStreets(baseHeaders, JsonRequestUtil.create("{\"city\":\"$cityId\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getHouses(cityId: Long?, streetId: Long?): Single<HousesResponse> {
		return api.getHouses(baseHeaders, JsonRequestUtil.create("{\"city\":\"$cityId\", \"street\":\"$streetId\"}"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Single<FlatResponse> {
		// houseId is unquoted, so it appears as a number, or as JSON null when null, while cityId
		// and streetId are quoted strings.
		return api.getFlats(baseHeaders, JsonRequestUtil.create("{\"city\":\"$cityId\", \"street\":\"$streetId\", \"house\":$houseId}"))
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun getOldIndications(bill: String): Single<OldIndicationResponse> {
		return api.getOldIndications(JsonRequestUtil.create("{\"sc\":\"$bill\"}")).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun sendIndications(bill: String, indicators: Map<Int, String?>): Single<BaseResponse> {
		val json = JSONObject()
		json.put("sc", bill)
		// Each Int key becomes its decimal text beside sc, e.g. bill "77" and {1: "42"} give
		// {"sc":"77","1":"42"}; a null value removes that key, and no Int key can overwrite sc.
		for ((key, value) in indicators) {
			json.put(key.toString(), value)
		}
		return api.sendIndication(JsonRequestUtil.create(json.toString())).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun updateProfile(
		name: String, email: String, phone: String, bills: Array<String>
	): Single<BaseResponse> {
		val data = SettingsRequestData(name, email, phone, bills)
		// Posts to the same register endpoint as registerUser, with the settings object's own
		// toJson as the body.
		return api.register(baseHeaders, JsonRequestUtil.create(data.toJson())).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}

	override fun sendRating(requestId: Long, comment: String, rate: Int): Single<BaseResponse> {
		// RatingPojoRequest takes rate before comment, the reverse of this method's parameter
		// order.
		return api.setRating(JsonRequestUtil.create(RatingPojoRequest(requestId, rate, comment).toJson()))
			.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun sendRequest(
		sc: String, phone: String?, workType: String?, message: String, images: Array<String>?
	): Single<BaseResponse> {
		// Gson omits null fields by default, so a null phone, workType or images leaves that field
		// out of the body.
		return api.sendRequest(
			JsonRequestUtil.create(
				Gson().toJson(
					RequestPojo(sc, phone, workType, message, images)
				)
			)
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun acceptOffer(phone: String, partnerId: Long): Single<BaseResponse> {
		// partnerId is a bare number and phone a quoted string, sent with the same ref value
		// getPartners uses.
		return paymentApi.acceptOffer(
			authHeader, JsonRequestUtil.create("{\"id\":$partnerId, \"phone\":\"$phone\",\"ref\":\"sfera\"}")
		).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
	}

	override fun setPdfCheck(enabled: Boolean, email: String): Single<BaseResponse> {
		// Unlike the other calls here, no JsonRequestUtil body is built; the SetPdfCheck object is
		// handed to ApiService as is.
		return api.setPdfCheck(baseHeaders, SetPdfCheck(enabled, email)).subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
	}
}
