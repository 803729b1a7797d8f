/*
 * Wraps RequestPaymentData under the "data" key, which Gson takes from the Kotlin property name.
 */
package com.quanenix.box.pojo

data class RequestIrisPaymentResponse(val data: RequestPaymentData): BaseResponse()
