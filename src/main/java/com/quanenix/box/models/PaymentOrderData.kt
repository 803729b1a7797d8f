/*
 * Immutable pair of a URL and the order id it belongs to.
 */
package com.quanenix.box.models

data class PaymentOrderData(
    val url: String,
    val orderId: String
)
