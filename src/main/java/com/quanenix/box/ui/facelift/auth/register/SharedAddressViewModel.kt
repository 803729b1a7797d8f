/*
 * Passes a single UserAddress and a clear signal between screens that share one instance.
 * postAddress sets the address, resetAddressLiveData swaps in a new empty holder, and signalClear
 * raises a flag that is only ever set to true here.
 */
package com.quanenix.box.ui.facelift.auth.register

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanenix.box.models.UserAddress

class SharedAddressViewModel : ViewModel() {

    private var addressData = MutableLiveData<UserAddress>()
    private val clearEventData = MutableLiveData<Boolean>()

    fun postAddress(address: UserAddress) {
        // Setting the value directly means this must be called on the main thread.
        addressData.value = address
    }

    fun resetAddressLiveData() {
        addressData = MutableLiveData()
    }

    val addressLiveData: LiveData<UserAddress>
        get() = addressData

    fun signalClear() {
        clearEventData.value = true
    }

    val clearEvent: LiveData<Boolean>
        get() = clearEventData
}
