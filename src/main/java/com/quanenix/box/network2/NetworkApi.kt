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
import io.reactivex.f_2
import io.reactivex.j_2

import kotlin.m

import okhttp3.ResponseBody

interface NetworkApi {

    fun registerUser(newUser: NewUser): f_2<BaseResponse>

    fun getStreets(cityId: Long?): f_2<StreetResponse>

    fun getHouses(cityId: Long?, streetId: Long?): f_2<HousesResponse>

    fun getFlats(cityId: Long?, streetId: Long?, houseId: Long?): f_2<FlatResponse>

    fun getOldIndications(areaId: String): f_2<OldIndicationResponse>

    fun linkAccount(areaId: String, pin: Long): f_2<BaseResponse>

    fun changePassword(oldPassword: String, newPassword: String): f_2<BaseResponse>

    fun submitIndications(areaId: String, area2Id: String, subServices: String, month: String, values: Array<String>): f_2<BaseResponse>

    fun submitCounters(areaId: String, month: String, counterType: String, values: Array<String>): f_2<BaseResponse>

    fun submitForm(formId: String, values: Map<Int, String>): f_2<BaseResponse>

    fun setNotifications(enabled: Boolean, fcmKey: String): f_2<BaseResponse>

    fun sendFeedback(id: Long, text: String, rating: Int): f_2<BaseResponse>

    fun getMessages(): f_2<GetMessagesResponse>

    fun markMessageRead(messageId: Long): Completable

    fun readAllMessages(): f_2<m>

    fun getReceipts(areaId: String, month: Long): f_2<ReceiptList>

    fun getPayments(areaId: String): f_2<PaymentsBills>

    fun login(login: String, password: String): f_2<EnterResponse>

    fun getReceiptFile(receiptId: Long): f_2<ReceiptFileResponse>

    fun getNews(): f_2<GetNewsResponse>

    fun getDocument(name: String): f_2<DocumentResponse>

    fun getHistoryDetail(historyId: Long): f_2<HistoryDetailResponse>

    fun getPhoneBook(): j_2<PhoneBookResponse>

    fun unlinkAccount(areaId: String): f_2<BaseResponse>

    fun getReceiptInfo(receiptId: Long): f_2<ReceiptInfoResponse>

    fun getHistory(): f_2<HistoryResponse>

    fun rememberPassword(login: String): f_2<RememberPasswordResponse>

    fun getInvoiceCategories(): f_2<InvoiceCategoryResponse>

    fun getPartners(): f_2<PartnersResponse>

    fun getCities(): f_2<CitiesResponse>

    fun getPaymentMessage(): f_2<PaymentMessage>

    fun logout(): f_2<BaseResponse>

    fun downloadFile(): f_2<ResponseBody>

    fun checkPdf(): f_2<PdfCheckResponse>
}
