/*
 * Supplies the stored phone to prefill the offer form, then checks the entered number and submits
 * an offer application through the network API.
 */
package com.quanenix.box.ui.facelift.partner.detail

import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R
import javax.inject.Inject

class PartnerDetailViewModel @Inject constructor(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage
) : BaseViewModel() {

    /**
     * Null when no user is stored.
     */
    fun getPhone() = profileManager.getUser()?.phone

    fun applyOffer(phone: String, partnerId: Long) {
        // Strips brackets, dashes, spaces and plus signs, then the mask's country code 7, and
        // needs exactly ten digits: "+7 (912) 345-67-89" passes, "+7 (912) 345-67-8" does not.
        if (phone.replace("[()\\- +]".toRegex(), "").drop(1).length != 10) {
            postError(ErrorMessage.fromResId(R.string.wrong_phone))
        } else {
            // The raw, mask-formatted text is sent, not the stripped digits that were used for the
            // check.
            networkApi.acceptOffer(
                phone = phone,
                partnerId = partnerId
            ).subscribeWith(
                callbackWrapper(
                    success = {
                        postError(ErrorMessage.fromResId(R.string.offer_apply_message))
                    }, reportErrors = true
                )
            ).let(::addDisposable)
        }
    }
}
