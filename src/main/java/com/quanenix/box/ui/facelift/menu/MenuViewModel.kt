/*
 * Supplies the side menu's two lists from the settings repository and handles logout and account
 * removal. Account deletion posts logoutEvent only on a successful response, and the fragment
 * turns that event into a logout. The subscription is registered with addDisposable.
 */
package com.quanenix.box.ui.facelift.menu

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.pojo.BaseResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel

class MenuViewModel(
    private val globalSettings: SettingsRepository,
    private val profileManager: AuthStorage,
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val _menuItems = MutableLiveData<MutableList<BottomMenu>>()
    val menuItems: LiveData<MutableList<BottomMenu>>
        get() = _menuItems

    private val _linkItems = MutableLiveData<MutableList<BottomMenu>>()
    val linkItems: LiveData<MutableList<BottomMenu>>
        get() = _linkItems

    fun logout() {
        profileManager.clearUser()
    }

    /**
     * Only isSuccess == true posts the event; false or null leaves the user signed in.
     */
    fun removeUser() {
        networkApi.deleteAccount()
            .subscribeWith(callbackWrapper({ response: BaseResponse ->
                if (response.isSuccess == true) {
                    _logoutEvent.postValue(Unit)
                }
            }, true))
            .apply {
                addDisposable(this)
            }
    }

    private val _logoutEvent = MutableLiveData<Unit>()
    val logoutEvent: LiveData<Unit>
        get() = _logoutEvent

    /**
     * Kotlin runs initializers in textual order, and _menuItems and _linkItems are declared above
     * this block, so they exist when values are posted. postValue delivers each list later on the
     * main thread.
     */
    init {
        _menuItems.postValue(globalSettings.getDefaultSideMenu().toMutableList())
        _linkItems.postValue(globalSettings.getSideMenu().toMutableList())
    }
}
