package com.quanenix.box.ui.facelift.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import com.facebook.shimmer.ShimmerFrameLayout
import com.quanenix.box.GlobalState
import com.quanenix.box.ViewIds
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.ui.disp.DispActivity
import com.quanenix.box.ui.facelift.main.MainActivity
import com.quanenix.sfera.R
import javax.inject.Inject

/**
 * Launcher: loads the settings, then opens the screen for the signed-in user or shows the sign-in
 * graph hosted in splashNavHost.
 */
class SplashActivity : AppCompatActivity(R.layout.activity_splash) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * A getter, not a stored field: each read looks the view model up again, and the store gives
     * back the same instance for this activity, across recreation too.
     */
    val viewModel: SplashViewModel
        get() = ViewModelProvider(viewModelStore, viewModelFactory)[SplashViewModel::class.java]

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the first read of viewModel, whose getter needs
        // viewModelFactory; reading that lateinit field earlier throws.
        GlobalState.getInstance().appComponent.injectSplashActivity(this)

        // A recreated screen keeps the answer it already has, unless it has none yet.
        if (savedInstanceState == null || viewModel.getNextScreen().value == null) {
            viewModel.loadSettings()
        }
        // LiveData hands a new observer the current value at once, so a recreated screen routes
        // again from the answer it kept.
        viewModel.getNextScreen().observe(this) { openNextScreen(it) }
    }

    private fun openNextScreen(screen: SplashViewModel.Screen?) {
        // The shimmer shows only while the answer is null and the nav host only for START, so MAIN
        // and DISP show neither before the next activity opens.
        findViewById<ShimmerFrameLayout>(ViewIds.splashShimmer).isVisible = screen == null
        findViewById<View>(ViewIds.splashNavHost).isVisible = screen == SplashViewModel.Screen.START
        when (screen) {
            SplashViewModel.Screen.MAIN -> openActivity(MainActivity::class.java)
            SplashViewModel.Screen.DISP -> openActivity(DispActivity::class.java)
            else -> Unit
        }
    }

    // CLEAR_TASK with NEW_TASK drops the splash screen, so Back from the next screen does not
    // return here.
    private fun openActivity(activity: Class<*>) {
        startActivity(
            Intent(this, activity)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
