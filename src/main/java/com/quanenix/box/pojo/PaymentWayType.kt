/*
 * Holds the two string codes that name a payment way type.
 */
package com.quanenix.box.pojo

object PaymentWayType {

    const val CARD = "card"
    const val SBP = "sbp"
}
