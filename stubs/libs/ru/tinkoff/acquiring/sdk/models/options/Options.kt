// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. The option groups set inside PaymentOptions.setOptions.
package ru.tinkoff.acquiring.sdk.models.options

import ru.tinkoff.acquiring.sdk.localization.AsdkSource
import ru.tinkoff.acquiring.sdk.models.DarkThemeMode
import ru.tinkoff.acquiring.sdk.models.Shop
import ru.tinkoff.acquiring.sdk.utils.Money
import ru.tinkoff.cardio.CameraCardIOScanner

class OrderOptions {
    lateinit var orderId: String
    lateinit var amount: Money
    var description: String? = null
    var recurrentPayment: Boolean = false
    var shops: List<Shop>? = null
}

class CustomerOptions {
    var customerKey: String? = null
    var email: String? = null
    var checkType: String? = null
}

class FeaturesOptions {
    var fpsEnabled: Boolean = false
    var localizationSource: AsdkSource? = null
    var useSecureKeyboard: Boolean = false
    var cameraCardScanner: CameraCardIOScanner? = null
    var darkThemeMode: DarkThemeMode = DarkThemeMode.AUTO
}
