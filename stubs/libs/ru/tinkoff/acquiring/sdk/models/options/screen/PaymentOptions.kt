// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. Options of a payment, set with a builder block.
package ru.tinkoff.acquiring.sdk.models.options.screen

import ru.tinkoff.acquiring.sdk.models.options.CustomerOptions
import ru.tinkoff.acquiring.sdk.models.options.FeaturesOptions
import ru.tinkoff.acquiring.sdk.models.options.OrderOptions

class PaymentOptions {

    private val order = OrderOptions()
    private val customer = CustomerOptions()
    private val features = FeaturesOptions()

    fun setOptions(block: PaymentOptions.() -> Unit): PaymentOptions {
        block()
        return this
    }

    fun orderOptions(block: OrderOptions.() -> Unit) {
        order.block()
    }

    fun customerOptions(block: CustomerOptions.() -> Unit) {
        customer.block()
    }

    fun featuresOptions(block: FeaturesOptions.() -> Unit) {
        features.block()
    }
}
