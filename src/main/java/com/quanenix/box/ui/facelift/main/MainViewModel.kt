/*
 * Drives the main screen. On creation it publishes the stored bottom menu, asks Firebase for the
 * instance id so the push token can be registered with the server, and logs in again with the
 * saved credentials. The login response then feeds a profile sync followed by a settings reload.
 * Each network subscription is handed to addDisposable rather than kept here, and failures on both
 * paths are only logged.
 */
package com.quanenix.box.ui.facelift.main

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.android.gms.tasks.Task
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.pojo.EnterResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import io.reactivex.Completable

class MainViewModel(
    private val settings: SettingsRepository,
    private val api: NetworkApi,
    private val profileManager: AuthStorage
) : BaseViewModel() {

    private val settingsData = MutableLiveData<List<BottomMenu>>()

    val bottomMenu: LiveData<List<BottomMenu>>
        get() = settingsData

    init {
        // postValue delivers the value on the main thread later, so observers that attach after
        // construction still receive the menu.
        settingsData.postValue(settings.getBottomMenu())
        // The listener runs once the instance id task completes, which may be after init has
        // finished.
        FirebaseInstanceId.getInstance().instanceId.addOnCompleteListener {
            sendPushToken(it)
        }
        loginWithSavedUser()
    }

    private fun sendPushToken(task: Task<*>) {
        // A failed or cancelled task registers nothing.
        if (!task.isSuccessful) return

        // The cast is to a nullable type, so a missing result ends the method instead of throwing.
        val instanceIdResult = task.result as InstanceIdResult? ?: return
        val token = instanceIdResult.token ?: return

        val disposable = api.registerPushToken(token)
            .subscribe(
                { logSuccess(it) },
                { logFailure(it) }
            )

        addDisposable(disposable)
    }

    private fun logSuccess(response: BaseResponse) {
        Log.d("SEND PUSH", "send: success ")
    }

    private fun logFailure(error: Throwable) {
        Log.d("SEND PUSH", "send: failed ")
    }

    private fun loginWithSavedUser() {
        // The saved login is used when present, otherwise the saved email; each call reads the
        // stored user again.
        val login = profileManager.getUser()?.login ?: profileManager.getUser()?.email
        val password = profileManager.getUser()?.password

        // syncProfile and the settings load only run after this call emits a response.
        val disposable = api.login(login, password)
            .flatMapCompletable {
                loginAndSaveSettings(login, password, it)
            }
            .subscribe({}, { Log.d("sync", "failed") })

        addDisposable(disposable)
    }

    private fun loginAndSaveSettings(
        login: String?,
        password: String?,
        response: EnterResponse
    ): Completable {
        // The profile is saved at once, when the response arrives, before the returned settings
        // Completable is subscribed.
        syncProfile(response, login, password)
        return settings.loadSettings()
    }

    private fun syncProfile(
        response: EnterResponse,
        login: String?,
        password: String?
    ) {
        val user = response.user
        // The returned user gets the login that was sent, replacing whatever the server returned
        // for it.
        user?.login = login
        if (user != null) {
            // A null saved password is stored as an empty string.
            profileManager.saveUserPojo(user, password ?: "")
            Log.d("sync", "success")
        }
    }
}
