/*
 * Holds the reset form's state and validates it before calling the server. init loads the login
 * and the expected restore code from AuthStorage. Each setter stores its field and recomputes
 * buttonEnabled. restorePassword checks that the passwords match and that the code matches, then
 * calls changePassword. A successful response clears the stored restore data and emits true on
 * restoreSuccess.
 */
package com.quanenix.box.ui.facelift.auth.restore

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.sfera.R

class RestorePasswordViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage
) : BaseViewModel() {

    /**
     * This has no value until a setter first runs, so the button keeps its layout default until
     * then.
     */
    private val buttonEnabled = MutableLiveData<Boolean>()
    private var login: String
    private var password: String? = null
    private var passwordRepeat: String? = null
    private var forgotCode: Long? = null
    private val restoreSuccess = MutableLiveData<Boolean>()

    private var restoreCode: Long

    init {
        // getLoginAndRestoreCode is called twice here, and each call reads storage separately.
        login = profileManager.getLoginAndRestoreCode().first
        restoreCode = profileManager.getLoginAndRestoreCode().second
    }

    /**
     * The button needs all three fields. For example, code 1234, password "a" and repeat "" gives
     * false.
     */
    private fun updateButtonState() {
        buttonEnabled.value = forgotCode != null &&
                !password.isNullOrEmpty() &&
                !passwordRepeat.isNullOrEmpty()
    }

    fun setPassword(pass: String) {
        password = pass
        updateButtonState()
    }

    fun setPasswordRepeat(passRepeat: String) {
        passwordRepeat = passRepeat
        updateButtonState()
    }

    fun clearProfile() {
        profileManager.saveRestoreCode(null, null)
    }

    fun getButtonEnabled(): LiveData<Boolean> = buttonEnabled

    fun getRestoreSuccess(): LiveData<Boolean> = restoreSuccess

    fun restorePassword() {
        // This is a String? comparison, so two nulls count as equal. "abc" against "abd" posts the
        // error and returns before any network call.
        if (!password.equals(passwordRepeat)) {
            postError(ErrorMessage.fromResId(R.string.wrong_retype_password))
            return
        }

        // The entered code has to match the stored restore code, and goes to the server with the password
        if (forgotCode != null && forgotCode != restoreCode) {
            postError(ErrorMessage.fromResId(R.string.wrong_forgot_code))
            return
        }

        // This runs only when the passwords match and the code is either null or equal to
        // restoreCode. The subscription is registered through addDisposable.
        networkApi.changePassword(login, password, forgotCode).subscribeWith(callbackWrapper({ handleRestoreResponse(it) }, true)).apply {
            addDisposable(this)
        }
    }

    fun setForgotCode(forgotCode: Long?) {
        this.forgotCode = forgotCode
        updateButtonState()
    }

    private fun handleRestoreResponse(response: BaseResponse) {
        // The response body is not inspected. Success simply clears the stored code, the same way
        // clearProfile does.
        profileManager.saveRestoreCode(null, null)
        restoreSuccess.value = true
    }
}
