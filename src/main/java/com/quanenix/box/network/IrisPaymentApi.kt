/*
 * Reads the status of an IRIS order, lists its payment ways and pays it, always addressing the
 * order by UUID. Status polling and payment share the IrisPaymentStatus reply.
 */
package com.quanenix.box.network

import com.quanenix.box.pojo.IrisPaymentStatus
import com.quanenix.box.pojo.PaymentWay
import io.reactivex.Single
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * IRIS billing API, relative to ServerUrls.getApiUrl() + "iris/", sent without authorization.
 */
interface IrisPaymentApi {

    @GET("orders/{orderUuid}")
    fun getPaymentStatus(@Path("orderUuid") orderUuid: String): Single<IrisPaymentStatus>

    @GET("orders/{orderUuid}/payment-ways")
    fun getPaymentWays(@Path("orderUuid") orderUuid: String): Single<List<PaymentWay>>

    /**
     * Retrofit URL-encodes orderUuid into the path, and the caller builds the body.
     */
    @POST("orders/{orderUuid}/pay")
    fun payOrder(@Path("orderUuid") orderUuid: String, @Body body: RequestBody): Single<IrisPaymentStatus>
}
