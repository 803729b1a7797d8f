/*
 * Lists the three payment systems the app tells apart as enum constants.
 */
package com.quanenix.box.models

enum class PaySystem {
    SDK,
    GOOGLE_PAY,
    APPLE_PAY
}
