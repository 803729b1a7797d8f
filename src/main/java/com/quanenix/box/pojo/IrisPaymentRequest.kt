/*
 * Has no serialization annotations, so any JSON keys follow the property names, including the
 * escaped `for`.
 */
package com.quanenix.box.pojo

data class IrisPaymentRequest(val user: IrisPaymentUser,
                              val amount: Long,
                              val `for`: String,
                              val recepientPersonalAccount: String)
