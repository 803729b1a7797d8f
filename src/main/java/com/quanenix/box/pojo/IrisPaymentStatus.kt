/*
 * Carries one payment's status as nullable strings, none of them checked or parsed here.
 */
package com.quanenix.box.pojo

data class IrisPaymentStatus(
    val orderUUID:String?,
    val checkUrl:String?,
    val stage:String?,
    val reason:String?,
    val paymentFormUrl:String?,
    val sbpQrLink:String?,
    val sbpQrPayload:String?){

    /**
     * Fixed lowercase string constants, usable without an instance.
     */
    companion object {
        const val CANCEL = "cancel"
        const val COMPLETE = "complete"
        const val TRANSFER = "transfer"
        const val WAITACS = "waitacs"
        const val INPUT = "input"
    }
}
