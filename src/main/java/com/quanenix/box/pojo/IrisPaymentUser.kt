/*
 * Groups four non-null strings about a payment's user, compared by value.
 */
package com.quanenix.box.pojo

data class IrisPaymentUser(val email: String,
                           val fio: String,
                           val phone: String,
                           val account: String)
