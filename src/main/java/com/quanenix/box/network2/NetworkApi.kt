/*
 * Declares the app's remote calls as RxJava sources, one method per request. Nearly all return
 * Single, which yields one parsed response or an error. Marking a message read is a Completable
 * with no value, the phone book is an Observable, and the main page comes back as a raw body.
 */
package com.quanenix.box.network2

import com.quanenix.box.models.NewUser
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
import com.quanenix.box.pojo.ReceiptFileResponse
import com.quanenix.box.pojo.ReceiptInfoResponse
import com.quanenix.box.pojo.ReceiptList
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.pojo.StreetResponse

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable


import okhttp3.ResponseBody

interface NetworkApi {

    fun registerUser(newUser: NewUser): Single<BaseResponse>

    /**
     * Streets, houses and flats narrow step by step: each call takes the ids chosen at the levels
     * above, and all of them are nullable.
     */
    fun getStreets(cityId: Long?): Single<StreetResponse>

    fun getHouses(cityId: Long?, streetId: Long?): Single<HousesResponse>

    fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): Single<FlatResponse>

    fun getOldIndications(bill: String): Single<OldIndicationResponse>

    fun acceptOffer(phone: String, partnerId: Long): Single<BaseResponse>

    /**
     * Password and code may each be passed as null.
     */
    fun changePassword(email: String, password: String?, code: Long?): Single<BaseResponse>

    fun sendRequest(sc: String, phone: String?, workType: String?, message: String, images: Array<String>?): Single<BaseResponse>

    fun updateProfile(name: String, email: String, phone: String, bills: Array<String>): Single<BaseResponse>

    /**
     * Readings are keyed by an Int, and each value may be null.
     */
    fun sendIndications(bill: String, indicators: Map<Int, String?>): Single<BaseResponse>

    fun setPdfCheck(enabled: Boolean, email: String): Single<BaseResponse>

    fun sendRating(requestId: Long, comment: String, rate: Int): Single<BaseResponse>

    /**
     * MessageRepositoryImpl caches the messages list from this response.
     */
    fun getMessages(): Single<GetMessagesResponse>

    /**
     * Completes without a value; MessageRepositoryImpl sets the cached message's read flag only
     * when this completes.
     */
    fun markMessageRead(messageId: Long): Completable

    /**
     * Emits Unit only as a success signal, which MessageRepositoryImpl maps to true.
     */
    fun markAllMessagesRead(): Single<Unit>

    fun getReceipts(bill: String, category: Long): Single<ReceiptList>

    fun getPayments(category: String): Single<PaymentsBills>

    fun login(login: String?, password: String?): Single<EnterResponse>

    fun getReceiptFile(receiptId: Long): Single<ReceiptFileResponse>

    fun getNews(): Single<GetNewsResponse>

    fun getDocument(sc: String): Single<DocumentResponse>

    fun getHistoryDetail(requestItemId: Long): Single<HistoryDetailResponse>

    /**
     * Observable rather than Single, so a subscriber may receive more than one response.
     */
    fun getPhoneBook(): Observable<PhoneBookResponse>

    fun registerPushToken(token: String): Single<BaseResponse>

    fun getReceiptInfo(receiptId: Long): Single<ReceiptInfoResponse>

    fun getHistory(): Single<HistoryResponse>

    fun rememberPassword(login: String?): Single<RememberPasswordResponse>

    fun getInvoiceCategories(): Single<InvoiceCategoryResponse>

    fun getPartners(): Single<PartnersResponse>

    fun getCities(): Single<CitiesResponse>

    fun getPaymentMessage(): Single<PaymentMessage>

    fun deleteAccount(): Single<BaseResponse>

    /**
     * Returns the unparsed body, so callers read and parse it themselves.
     */
    fun getMainPage(): Single<ResponseBody>

    fun getPdfCheck(): Single<PdfCheckResponse>
}
