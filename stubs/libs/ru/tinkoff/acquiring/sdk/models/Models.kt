// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. Models passed to the SDK.
package ru.tinkoff.acquiring.sdk.models

/** A state in which a payment needs the SDK's screen. */
open class AsdkState

enum class DarkThemeMode { AUTO }

/** Google Pay settings of a terminal; environment 1 is production. */
class GooglePayParams(terminalKey: String, isPhoneRequired: Boolean, isAddressRequired: Boolean, environment: Int)

/** A shop's share of an order: amount in coins, fee as text or null. */
class Shop(shopCode: String, name: String, amount: Long, fee: String?)
