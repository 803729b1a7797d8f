// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. Localization of the SDK's screens.
package ru.tinkoff.acquiring.sdk.localization

enum class Language { RU }

/** Texts of the SDK's screens in [language]. */
class AsdkSource(language: Language)
