/*
 * Holds the registration form state and runs sign-up. The fragment writes name, email, phone and
 * password as they are typed and adds or removes addresses, and the list is republished each time.
 * validateAndRegister checks the fields in a fixed order and posts the error of the first rule
 * that fails. Only when all checks pass does it send the new user, then log in with the same email
 * and password, save the returned user, load settings and raise the navigation event.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.models.NewUser
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMapper
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R

class RegistrationViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage,
    private val globalSettings: SettingsRepository,
) : BaseViewModel() {

    var name: String? = null
    var email: String? = null
    var phone: String? = null
    var password: String? = null
    private val buttonEnabled = MutableLiveData<Boolean>()
    private val addressesData = MutableLiveData<List<UserAddress>>()
    private val navigateToMainEvent = MutableLiveData<Boolean>()
    private val addresses = ArrayList<UserAddress>()

    val addressesLiveData: LiveData<List<UserAddress>> = addressesData

    val buttonEnabledLiveData: LiveData<Boolean> = buttonEnabled

    val navigateToMainLiveData: LiveData<Boolean> = navigateToMainEvent

    private fun isEmailValid(): Boolean {
        return email?.let { Patterns.EMAIL_ADDRESS.matcher(it).matches() } ?: false
    }

    private fun isNameValid(): Boolean {
        // Needs more than two characters; null counts as zero, so "Ann" passes while "Al" or null
        // fails.
        return (name?.length ?: 0) > 2
    }

    private fun isPasswordValid(): Boolean {
        return (password?.length ?: 0) > 2
    }

    private fun isPhoneValid(): Boolean {
        // Needs exactly ten characters, which matches the phone digits without country code that
        // the fragment stores; null fails.
        return phone?.length == 10
    }

    /**
     * The email doubles as the login, and each address is reduced to its sc value.
     */
    private fun buildNewUser(): NewUser {
        return NewUser(
            login = email,
            email = email,
            password = password,
            name = name,
            phone = phone,
            address = addresses.map { it.sc }.toTypedArray(),
        )
    }

    private fun login() {
        networkApi.login(email, password)
            .flatMapCompletable {
                saveUser(it)
                globalSettings.loadSettings()
            }
            .doOnSubscribe { setLoading(true) }
            .doFinally { setLoading(false) }
            .subscribe(
                { notifyRegistrationSuccess() },
                { postError(ErrorMapper.toErrorMessage(it)) }
            )
            .also { addDisposable(it) }
    }

    private fun notifyRegistrationSuccess() {
        navigateToMainEvent.value = true
    }

    private fun register() {
        networkApi.registerUser(buildNewUser())
            .subscribeWith(callbackWrapper({ login() }, true))
            .also { addDisposable(it) }
    }

    fun validateAndRegister() {
        when {
            // The order decides which single error the user sees: with both a bad phone and a
            // short name, only the phone error is posted.
            isPhoneValid().not() -> postError(ErrorMessage.fromResId(R.string.wrong_phone))
            isNameValid().not() -> postError(ErrorMessage.fromResId(R.string.short_name))
            isEmailValid().not() -> postError(ErrorMessage.fromResId(R.string.short_email))
            isPasswordValid().not() -> postError(ErrorMessage.fromResId(R.string.short_password))
            addresses.isEmpty() -> postError(ErrorMessage.fromResId(R.string.empty_indications))
            else -> register()
        }
    }

    fun addAddress(address: UserAddress) {
        addresses.add(address)
        addressesData.value = addresses
    }

    fun removeAddress(index: Int) {
        // The index must lie in 0 until the list size; otherwise removeAt throws.
        addresses.removeAt(index)
        addressesData.value = addresses
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        buttonEnabled.value = isEnabled
    }

    private fun saveUser(response: EnterResponse) {
        // When the response has no user, nothing is saved, yet the chain still goes on to load
        // settings.
        response.user?.apply {
            login = this@RegistrationViewModel.email
            // Validation required a password longer than two characters before registering, and
            // the non-null assertion relies on that.
            profileManager.saveUserPojo(this, this@RegistrationViewModel.password!!)
        }
    }
}
