/*
 * Joins the sc values of the stored user's addresses with commas, so A and B give "A,B"; no user
 * or no addresses gives an empty string.
 */
package com.quanenix.box.ui.facelift.payment

import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.base.BaseViewModel

class PaymentAddressViewModel(
    private val profileManager: AuthStorage
) : BaseViewModel() {

    fun getAddressesText(): String =
        (profileManager.getUser()?.addressList ?: listOf()).fold(StringBuilder()) { acc, userAddress -> acc.append(
            if (acc.isEmpty()) userAddress.sc else ",${userAddress.sc}"
        ) }.toString()
}
