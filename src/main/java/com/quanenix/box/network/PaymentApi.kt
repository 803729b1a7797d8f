/*
 * Declares the payment endpoints: partners, offer acceptance, recipients, IRIS payment requests,
 * fees, QR parsing and payment registration. Scalar inputs such as amount, company, bill, order_id
 * and rrn go into the query string. PaymentExtra is serialized as a typed body, and the remaining
 * bodies arrive prebuilt from the caller.
 */
package com.quanenix.box.network

import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.Fee
import com.quanenix.box.pojo.ParseIrisQrResponse
import com.quanenix.box.pojo.ParseQrResponse
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.pojo.RecepientResponse
import com.quanenix.box.pojo.RegisterPaymentResponse
import com.quanenix.box.pojo.RequestIrisPaymentResponse
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Payment and partner API, relative to ServerUrls.getApiUrl() + "pay/".
 */
interface PaymentApi {

    @POST("partners")
    fun getPartners(@Header("Authorization") auth: String, @Body body: RequestBody): Single<PartnersResponse>

    @POST("accept-offer")
    fun acceptOffer(@Header("Authorization") auth: String, @Body body: RequestBody): Single<BaseResponse>

    /**
     * subdomen goes into the query string rather than the body, and the parameter name is sent
     * exactly as written.
     */
    @POST("recipients")
    fun getRecipients(
        @Header("Authorization") auth: String,
        @Body body: RequestBody,
        @Query("subdomen") subdomen: String
    ): Single<RecepientResponse>

    @POST("iris-payment")
    fun requestIrisPayment(@Header("Authorization") auth: String, @Body body: RequestBody): Single<RequestIrisPaymentResponse>

    /**
     * Both values are query parameters of a GET, and no Authorization header is sent.
     */
    @GET("fee")
    fun getFee(@Query("amount") amount: Long, @Query("company") companyId: Int): Single<Fee>

    @GET("parse-qr")
    fun parseQrCode(@Query("code") code: String): Single<ParseQrResponse>

    @POST("parse-iris-qr")
    fun parseIrisQrCode(@Header("Authorization") auth: String, @Body body: RequestBody): Single<ParseIrisQrResponse>

    /**
     * The Float amount is written into the URL as text, so 150.5 becomes amount=150.5. The bill
     * appears both here and inside the PaymentExtra body.
     */
    @POST("register-payment")
    fun registerPayment(
        @Query("amount") amount: Float,
        @Query("company") companyId: Int,
        @Query("bill") bill: String,
        @Body extra: PaymentExtra
    ): Single<RegisterPaymentResponse>

    /**
     * order_id and rrn in the query identify the payment record, and PaymentExtra carries the
     * payer details sent with them.
     */
    @POST("payment-extra")
    fun savePaymentExtra(
        @Query("order_id") orderId: String,
        @Query("rrn") rrn: Long,
        @Body extra: PaymentExtra
    ): Single<BaseResponse>
}
