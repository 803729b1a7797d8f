// Stand-in for the Tinkoff Acquiring SDK (ru.tinkoff.acquiring.sdk), which the registry does not
// serve. The billing service is not rebuilt: payments answer unpaid (cancelled) unless a test has
// called StandInBilling.payNext. Receipt taxation check type.
package ru.tinkoff.acquiring.sdk.models.enums

enum class CheckType { NO }
