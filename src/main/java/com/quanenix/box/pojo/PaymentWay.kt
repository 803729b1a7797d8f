/*
 * Groups one payment option's position, method, bank and two Long amounts.
 */
package com.quanenix.box.pojo

data class PaymentWay(

    val index: Int?,
    val payMethod: PayMethod?,
    val paymentAmount: Long?,
    val paymentClientFeeAmount: Long?,
    val bank: Bank
)
