/*
 * Loads the user's address list from AuthStorage on construction, publishes it, and immediately
 * fetches indications for the address at addressIndex. Calling setAddressIndex fetches again for
 * another address. Each fetch raises the loading flag on subscribe and lowers it when the request
 * finishes. sendIndications turns the edited rows into an id-to-value map for the current address
 * and posts its outcome through postError, whether it succeeded or failed.
 */
package com.quanenix.box.ui.facelift.indications

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.UserAddress
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.pojo.OldIndicationResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R

class IndicationViewModel(
    private val profileManager: AuthStorage,
    private val networkApi: NetworkApi
) : BaseViewModel() {
    private val addressesData = MutableLiveData<List<UserAddress>>()
    private val loadingData = MutableLiveData<Boolean>()

    private val indicatorsData = MutableLiveData<List<IndicatorItemExtended>>()

    /**
     * A single index is shared by fetching and sending, so a send always targets the address the
     * last fetch used.
     */
    private var addressIndex: Int = 0
    private var userAddresses: List<UserAddress>? = null

    init {
        profileManager.getUser()?.let { profileInfo ->
            addressesData.postValue(profileInfo.addressList)
            userAddresses = profileInfo.addressList
        }



        requestIndications()
    }

    private fun requestIndications() {
        // An absent or empty address list posts message_need_sc instead of fetching. Otherwise
        // addressIndex must be inside the list, because get is not range-checked here.
        userAddresses?.takeIf { it.isNotEmpty() }?.get(addressIndex)?.let {
            val observer = callbackWrapper(
                { response: OldIndicationResponse -> applyIndications(response) })

            // doFinally clears the flag after success, error or disposal, so the loading indicator
            // does not stay on after a failed request.
            networkApi.getOldIndications(it.sc).doOnSubscribe { loadingData.postValue(true) }
                .doFinally { loadingData.postValue(false) }.subscribeWith(observer)
            addDisposable(observer)
        } ?: postError(ErrorMessage.fromResId(R.string.message_need_sc))
    }

    fun getAddresses(): LiveData<List<UserAddress>> = addressesData

    fun getIndicators(): LiveData<List<IndicatorItemExtended>> = indicatorsData

    fun getLoadingData(): LiveData<Boolean> = loadingData

    fun setAddressIndex(index: Int) {
        addressIndex = index

        requestIndications()
    }

    fun sendIndications(indications: List<Indication>) {
        // getOrNull makes a missing list or an out-of-range index a silent no-op: nothing is sent
        // and no message is posted.
        userAddresses?.getOrNull(addressIndex)?.let { address ->
            val observer = callbackWrapper(
                { response: BaseResponse -> handleSendResponse(response) }, true)

            // Rows with a null or empty new value are still sent, with that value. Duplicate ids
            // collapse in toMap, and the later row wins. For example, rows (7,"12") and (7,"15")
            // send only 7 to "15".
            networkApi.sendIndications(address.sc, indications.map { Pair(it.getId(), it.getScNewValue()) }.toMap()).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(observer)
            addDisposable(observer)
        }
    }

    private fun applyIndications(response: OldIndicationResponse) {
        indicatorsData.postValue(response.items)
    }

    private fun handleSendResponse(response: BaseResponse) {
        val message = response.message
        // An empty server message counts as success and posts the sended_indications resource. The
        // fragment's showError picks this up to offer the rate dialog. A non-empty message is
        // shown as it is.
        if (message.isNullOrEmpty()) {
            postError(ErrorMessage.fromResId(R.string.sended_indications))
        } else {
            postError(ErrorMessage.fromMessage(message))
        }
    }
}
