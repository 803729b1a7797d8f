package com.quanenix.box

/**
 * Build switch between the Tinkoff and IRIS payment flows. Taken from the system property
 * "box.payment" (TINKOFF or IRIS), TINKOFF when it is not set.
 */
object AppConfig {
    /**
     * Case is ignored ("iris" works). Any other value makes valueOf throw when AppConfig is first
     * initialized.
     */
    var paymentWaySystem: PaymentWaySystem =
        PaymentWaySystem.valueOf(System.getProperty("box.payment", "TINKOFF").uppercase())
}
