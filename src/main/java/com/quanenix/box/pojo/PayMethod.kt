/*
 * Pairs a payment method's ident string with a description, with no JSON annotations.
 */
package com.quanenix.box.pojo

data class PayMethod
(
    val ident: String,
    val description: String
)
