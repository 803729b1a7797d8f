/*
 * Declares the main server endpoints for Retrofit as RxJava calls, each mapping one relative path
 * to a GET or POST. Most return a Single that emits one parsed response object. getPhoneBook
 * returns an Observable, and getMainPage and readMessage return the raw ResponseBody for the
 * caller to read. Methods without an auth parameter add no Authorization header of their own. The
 * caller assembles each RequestBody, except setPdfCheck, whose body is a typed object.
 */
package com.quanenix.box.network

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
import com.quanenix.box.pojo.PaymentMessage
import com.quanenix.box.pojo.PaymentsBills
import com.quanenix.box.pojo.PdfCheckResponse
import com.quanenix.box.pojo.PhoneBookResponse
import com.quanenix.box.pojo.ReceiptFileResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.SetPdfCheck
import com.quanenix.box.pojo.StreetResponse
import io.reactivex.Observable
import io.reactivex.Single
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST

/**
 * Main API, relative to ServerUrls.getApiUrl(). Bodies are JSON built by the caller; an explicit
 * auth argument is sent as the Authorization header.
 */
interface ApiService {

    /**
     * The auth string is sent unchanged, so the caller must supply the full header value, scheme
     * included if the server needs one.
     */
    @POST("register")
    fun register(@Header("Authorization") auth: String, @Body body: RequestBody): Single<BaseResponse>

    @POST("login")
    fun login(@Header("Authorization") auth: String): Single<EnterResponse>

    /**
     * The news, messages, history, phonebook and read-message calls take no auth argument, so
     * nothing here ties them to the signed-in user.
     */
    @GET("news")
    fun getNews(): Single<GetNewsResponse>

    /**
     * Retrofit's Observable emits the single parsed response and then completes, the same data a
     * Single would give, but in a form that composes with Observable chains.
     */
    @GET("phonebook")
    fun getPhoneBook(): Observable<PhoneBookResponse>

    @POST("remember-password")
    fun rememberPass(@Header("Authorization") auth: String, @Body body: RequestBody): Single<RememberPasswordResponse>

    @GET("invoice-categories")
    fun invoiceCategories(@Header("Authorization") auth: String): Single<InvoiceCategoryResponse>

    @POST("cities")
    fun getCities(@Header("Authorization") auth: String, @Body body: RequestBody): Single<CitiesResponse>

    @GET("payment-message")
    fun getPaymentMessage(@Header("Authorization") auth: String): Single<PaymentMessage>

    @POST("delete-account")
    fun deleteAccount(@Header("Authorization") auth: String): Single<BaseResponse>

    /**
     * Returned unparsed; whoever consumes the ResponseBody must read and close it, or the
     * underlying connection is not released.
     */
    @GET("main-page")
    fun getMainPage(@Header("Authorization") auth: String): Single<ResponseBody>

    @GET("pdf-check")
    fun getPdfCheck(@Header("Authorization") auth: String): Single<PdfCheckResponse>

    @GET("messages")
    fun getMessages(): Single<GetMessagesResponse>

    @POST("history-detail")
    fun getHistoryDetail(@Body body: RequestBody): Single<HistoryDetailResponse>

    @POST("receipt-info")
    fun getReceiptInfo(@Header("Authorization") auth: String, @Body body: RequestBody): Single<ReceiptInfoResponse>

    @POST("change-password")
    fun changePassword(@Header("Authorization") auth: String, @Body body: RequestBody): Single<BaseResponse>

    @GET("history")
    fun getHistory(): Single<HistoryResponse>

    @POST("receipts")
    fun getReceiptList(@Header("Authorization") auth: String, @Body body: RequestBody): Single<ReceiptList>

    @POST("documents")
    fun getDocuments(@Header("Authorization") auth: String, @Body body: RequestBody): Single<DocumentResponse>

    @POST("token")
    fun registerToken(@Body body: RequestBody): Single<BaseResponse>

    @POST("read-message")
    fun readMessage(@Body body: RequestBody): Single<ResponseBody>

    @POST("receipt-file")
    fun getReceiptFile(@Header("Authorization") auth: String, @Body body: RequestBody): Single<ReceiptFileResponse>

    /**
     * The Unit result means the response content is discarded, and only success or error reaches
     * the subscriber.
     */
    @POST("read-all-messages")
    fun markAllMessagesRead(): Single<Unit>

    @POST("payment-bills")
    fun getPaymentCategoryData(@Header("Authorization") auth: String, @Body body: RequestBody): Single<PaymentsBills>

    @POST("streets")
    fun getStreets(@Header("Authorization") auth: String, @Body body: RequestBody): Single<StreetResponse>

    @POST("houses")
    fun getHouses(@Header("Authorization") auth: String, @Body body: RequestBody): Single<HousesResponse>

    @POST("flats")
    fun getFlats(@Header("Authorization") auth: String, @Body body: RequestBody): Single<FlatResponse>

    /**
     * Like sendIndication, rating and sendRequest, this carries no auth header, so any account
     * identity must travel inside the body the caller builds.
     */
    @POST("old-indications")
    fun getOldIndications(@Body body: RequestBody): Single<OldIndicationResponse>

    @POST("send-indication")
    fun sendIndication(@Body body: RequestBody): Single<BaseResponse>

    @POST("rating")
    fun setRating(@Body body: RequestBody): Single<BaseResponse>

    @POST("send-request")
    fun sendRequest(@Body body: RequestBody): Single<BaseResponse>

    /**
     * Same path as getPdfCheck but a POST; the SetPdfCheck object is serialized by Retrofit's
     * configured converter instead of being passed in as a prebuilt RequestBody.
     */
    @POST("pdf-check")
    fun setPdfCheck(@Header("Authorization") auth: String, @Body body: SetPdfCheck): Single<BaseResponse>
}
