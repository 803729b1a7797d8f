/*
 * Holds the profile being edited as separate name, phone and email fields plus a mutable address
 * list, all seeded once from AuthStorage at construction. Each setter or address change re-checks
 * the input against the stored user and posts whether saving is allowed. uploadProfile sends the
 * edits to the server, and saveProfile then writes them back to storage.
 */
package com.quanenix.box.ui.facelift.settings

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.User
import com.quanenix.box.models.UserAddress
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R

class SettingsViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage,
) : BaseViewModel() {

    private val saveEnabled = MutableLiveData<Boolean>()
    private val userLiveData = MutableLiveData<User>()
    private val addressesLiveData = MutableLiveData<List<UserAddress>>()

    private var name: String? = ""
    private var phone: String? = ""
    private var email: String? = ""

    /**
     * This is the working copy of the user's addresses, and the same list instance is posted to
     * addressesLiveData after every change.
     */
    private val addressList: MutableList<UserAddress> = ArrayList()

    init {

        userLiveData.postValue(profileManager.getUser())

        profileManager.getUser()?.let { user ->
            name = user.name
            phone = user.phone
            email = user.email
            user.addressList?.let {
                addressList.addAll(it)
            }
        }

        addressesLiveData.postValue(addressList)
    }

    /**
     * A null or empty email counts as valid, and any other value must match Android's
     * EMAIL_ADDRESS pattern.
     */
    private fun isEmailValid(): Boolean = email.isNullOrEmpty() ||
        Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * Expects the digits-only form the fragment sends, so it must be exactly 10 characters, and
     * null fails.
     */
    private fun isPhoneValid(): Boolean = phone?.length == 10

    // Saving is allowed only for valid input that differs from the stored profile
    private fun hasChanges(): Boolean {
        if (name == null || !isEmailValid() || !isPhoneValid()) {
            return false
        }

        // Compares against the user read from storage on each call. For example, typing a name
        // back to its stored value with everything else unchanged makes this false again.
        // Addresses are compared with list equality, element by element.
        return profileManager.getUser()?.name != name || profileManager.getUser()?.email != email ||
                profileManager.getUser()?.phone != phone || profileManager.getUser()?.addressList != addressList
    }

    private fun saveProfile() {
        val updatedUser = profileManager.getUser()?.copy(name = name!!, phone = phone!!,
            email = email!!)?.apply {
            addressList = this@SettingsViewModel.addressList
        }
        profileManager.saveUser(updatedUser)
        postError(ErrorMessage.fromResId(R.string.sended_settings))
    }

    private fun updateSaveEnabled() {
        saveEnabled.postValue(hasChanges())
    }

    fun getSaveEnabled(): LiveData<Boolean> = saveEnabled

    fun getUser(): LiveData<User> = userLiveData

    fun getAddresses(): LiveData<List<UserAddress>> = addressesLiveData

    fun setName(newName: String) {
        name = newName
        updateSaveEnabled()
    }

    fun setPhone(newPhone: String) {
        phone = newPhone
        updateSaveEnabled()
    }

    fun setEmail(newEmail: String) {
        email = newEmail
        updateSaveEnabled()
    }

    fun addAddress(address: UserAddress) {
        addressList.add(address)
        addressesLiveData.postValue(addressList)
        updateSaveEnabled()
    }

    fun removeAddress(position: Int) {
        addressList.removeAt(position)
        addressesLiveData.postValue(addressList)
        updateSaveEnabled()
    }

    fun uploadProfile() {
        if (name == null || email == null || phone == null) return
        // Addresses are sent only as their sc values. saveProfile is handed to callbackWrapper
        // rather than called here, so storage is written from that callback and not before the
        // request is made.
        networkApi.updateProfile(name!!, email!!, phone!!, addressList.map { it.sc }.toTypedArray())
            .subscribeWith(callbackWrapper({saveProfile()}, true))
            .also { addDisposable(it) }
    }
}
