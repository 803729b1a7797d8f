package com.quanenix.box.ui.facelift.splash

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.base.BaseViewModel
import com.quanenix.box.util.SharedManager

class SplashViewModel(
    private val preferences: SharedManager,
    private val globalSettings: SettingsRepository,
    private val profileManager: AuthStorage
) : BaseViewModel() {

    enum class Screen { START, MAIN, DISP }

    /**
     * Null while the settings load.
     */
    private val nextScreen = MutableLiveData<Screen?>()

    fun getNextScreen(): LiveData<Screen?> = nextScreen

    /**
     * Each load first clears the answer an earlier load gave. A failed load still moves on: the
     * next screens load the settings again.
     */
    fun loadSettings() {
        // Set directly so the shimmer shows at once; the result comes later through postValue,
        // which may be called from any thread.
        nextScreen.value = null
        addDisposable(
            globalSettings.loadSettings()
                .subscribe({ postNextScreen() }, { postNextScreen() })
        )
    }

    // Regular users go to the main screen, everyone else to the dispatcher screen
    private fun postNextScreen() = nextScreen.postValue(
        when {
            // Sign-in is checked first, so getUser() is only read for a signed-in profile. The
            // role must equal "appUser" exactly; any other role, null included, gives DISP.
            !profileManager.isLoggedIn() -> Screen.START
            "appUser" == profileManager.getUser().role -> Screen.MAIN
            else -> Screen.DISP
        }
    )
}
