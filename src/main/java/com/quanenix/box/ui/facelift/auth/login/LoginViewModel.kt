/*
 * Holds the login form state and runs the login and password restore requests. setLogin and
 * setPassword store the field values and recompute whether login is allowed. login() signs in,
 * saves the user, loads settings and then posts the stored user's role. restorePassword() checks
 * that the login is an email, requests a restore code, stores it and posts the login for
 * navigation. Failures go through postError, and subscriptions go through addDisposable.
 */
package com.quanenix.box.ui.facelift.auth.login

import android.util.Patterns
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.pojo.RememberPasswordResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.ui.facelift.base.ErrorMapper
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.util.SingleLiveEvent
import com.quanenix.sfera.R

class LoginViewModel(
    private val networkApi: NetworkApi,
    private val profileManager: AuthStorage,
    private val globalSettings: SettingsRepository
) : BaseViewModel() {

    /**
     * Both fields stay null until the first text change arrives.
     */
    private var login: String? = null
    private var password: String? = null
    private val loginEnabled = MutableLiveData<Boolean>()
    private val userRole = MutableLiveData<String>()
    // Delivered once, so a view made again, as after Back from the restore screen, does not open
    // the restore screen again.
    private var restoredLogin: MutableLiveData<String> = SingleLiveEvent()

    init {
        // A saved restore code means the password restore flow is still pending
        with(profileManager) {
            // A stored code greater than 0 means a restore was requested earlier; the stored login
            // is then posted so the restore screen opens again.
            if (getLoginAndRestoreCode().second > 0L) restoredLogin.postValue(getLoginAndRestoreCode().first)
        }
    }

    fun setLogin(login: String) {
        // Only the login is trimmed; the password is kept exactly as typed.
        this.login = login.trim()
        updateLoginEnabled()
    }

    fun setPassword(pass: String) {
        this.password = pass
        updateLoginEnabled()
    }

    fun getLoginEnabled(): LiveData<Boolean> = loginEnabled
    fun getUserRole(): LiveData<String> = userRole
    fun getRestoredLogin(): LiveData<String> = restoredLogin

    /**
     * The user is saved synchronously before loadSettings runs, and success fires only after both
     * finish. A failure at any step reaches the error consumer.
     */
    fun login() = addDisposable(
        networkApi.login(this.login, this.password)
            .flatMapCompletable {
                saveUser(it)
                globalSettings.loadSettings()
            }
            .doOnSubscribe {
                setLoading(true)
            }
            .doFinally {
                setLoading(false)
            }
            .subscribe({
                // The role is read back from storage rather than from the response, so a missing
                // stored user posts null.
                postUserRole(profileManager.getUser()?.role)
            }, {
                setLoading(false)
                postError(ErrorMapper.toErrorMessage(it))
            })
    )

    fun restorePassword() {
        if (login.isNullOrEmpty()) {
            postError(ErrorMessage.fromResId(R.string.enter_login))
        } else if (!isValidEmail(login)) {
            postError(ErrorMessage.fromResId(R.string.short_email))
        } else {
            networkApi.rememberPassword(login)
                .subscribeWith(callbackWrapper({ saveRestoredLogin(it) }, true))
                .also { addDisposable(it) }
        }
    }

    private fun saveUser(response: EnterResponse) {
        // The user is saved only when the response carries one, with the trimmed login and "" when
        // the password is null.
        response.user?.let { user ->
            user.login = login
            profileManager.saveUserPojo(user, password ?: "")
        }
    }

    private fun postUserRole(role: String?) = userRole.postValue(role)

    private fun isValidEmail(email: String?): Boolean =
        if (email.isNullOrEmpty()) false
        else Patterns.EMAIL_ADDRESS.matcher(email).matches()

    /**
     * When login is null, no code is saved and nothing is posted.
     */
    private fun saveRestoredLogin(response: RememberPasswordResponse) {
        login?.let { login ->
            profileManager.saveRestoreCode(response.code, login)
            restoredLogin.postValue(login)
            restoredLogin = MutableLiveData()
        }
    }

    /**
     * postValue is used, so this update may also come from a background thread. For example, a
     * login of "  " is trimmed to "", which gives false.
     */
    private fun updateLoginEnabled() =
        loginEnabled.postValue(!login.isNullOrEmpty() && !password.isNullOrEmpty())
}
