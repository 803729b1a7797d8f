/*
 * Enumerates two payment systems, TINKOFF and IRIS, with no extra data.
 */
package com.quanenix.box

enum class PaymentWaySystem {
    TINKOFF, IRIS
}
