package com.quanenix.box.network

/**
 * Payer details sent with a Tinkoff payment; terminalKey and paySystem are left null when the
 * details are saved after the payment.
 */
data class PaymentExtra(
    val bill: String,
    val name: String,
    val email: String,
    val phone: String,
    val terminalKey: String?,
    val paySystem: String?
)
