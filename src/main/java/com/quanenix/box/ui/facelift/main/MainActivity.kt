/*
 * Hosts the main screen. After injection it observes the view model's bottom menu list and
 * rebuilds the bottom navigation bar from it, using colours from the settings repository, and each
 * item tap goes through the navigator. A global layout listener on the root hides the bar while
 * the soft keyboard is open. Activity results are routed by request code. Scanner results either
 * open a matching URI through ACTION_VIEW or become payment arguments, and two further codes
 * forward the result intent to the first PaymentFragment in the nav host. Views are looked up once
 * and memoised in viewCache.
 */
package com.quanenix.box.ui.facelift.main

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.zxing.integration.android.IntentIntegrator
import com.quanenix.box.GlobalState
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.ui.facelift.main.util.BottomMenuBuilder
import com.quanenix.box.ui.facelift.main.util.ColorParser
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.payment.PaymentFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class MainActivity : AppCompatActivity(R.layout.main_activity) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var profileManager: AuthStorage
    lateinit var layoutListener: KeyboardStateListener
    @Inject
    lateinit var globalSettings: SettingsRepository

    /**
     * Lazy because the nav controller can only be found once the inflated layout holds this id;
     * the navigator is first used from menu taps or activity results, both after onCreate.
     */
    private val navigator by lazy { MainScreenNavigator(findNavController(R.id.newNavController), this) }

    /**
     * Each read asks the provider again, but the activity's store keeps one instance, so every
     * read returns the same view model. viewModelFactory must be injected before the first read.
     */
    val viewModel: MainViewModel
        get() = ViewModelProvider(viewModelStore, viewModelFactory)[MainViewModel::class.java]

    val viewCache = mutableMapOf<Int, View?>()

    class KeyboardStateListener(
        private val view: View,
        private val onKeyboardStateChange: (Boolean) -> Unit
    ) : ViewTreeObserver.OnGlobalLayoutListener {

        private var keyboardVisible = false

        // Compares the root height with the bottom of the visible frame. For example, a 2000 px
        // root with a visible bottom at 1200 px gives 800 px, which is above the 300 px threshold,
        // so the keyboard is reported as shown.
        override fun onGlobalLayout() {
            val visibleFrame = Rect()
            view.getWindowVisibleDisplayFrame(visibleFrame)
            val screenHeight = view.rootView.height
            val keypadHeight = screenHeight - visibleFrame.bottom

            // The keyboard counts as shown once it covers more than 15% of the screen
            val isVisible = keypadHeight > screenHeight * 0.15

            // The callback fires only when the state flips, not on every layout pass; the first
            // report comes on the first pass where the keyboard is seen as open.
            if (keyboardVisible != isVisible) {
                onKeyboardStateChange(isVisible)
            }
            keyboardVisible = isVisible
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = GlobalState.getInstance().appComponent
        // Injection has to run before the viewModel read below, because that read needs
        // viewModelFactory.
        inject(appComponent)

        viewModel.bottomMenu.observe(this@MainActivity) { buttons ->
            setupBottomMenu(buttons)
        }

        val bottomMenu = findCachedView<BottomNavigationView>(ViewIds.bottomNavMenu)

        val states = mutableListOf<IntArray>()
        // A negated attribute id matches "not checked". The two state arrays pair by index with
        // the two colours added below.
        val uncheckedState = -android.R.attr.state_checked
        val checkedState = android.R.attr.state_checked

        states.add(intArrayOf(uncheckedState))
        states.add(intArrayOf(checkedState))

        val colors = mutableListOf<Int>()
        colors.add(resources.getColor(R.color.default_bottom_nav_text_color))
        colors.add(resources.getColor(R.color.default_bottom_nav_text_color))

        bottomMenu.itemTextColor =
            ColorStateList(states.toTypedArray(), colors.toIntArray())

        val root = findCachedView<ConstraintLayout>(ViewIds.root)
        // The bar is hidden with GONE rather than INVISIBLE, so it gives up its layout space while
        // the keyboard is open.
        layoutListener = KeyboardStateListener(root) { isVisible ->
            findCachedView<BottomNavigationView>(ViewIds.bottomNavMenu).visibility =
                if (isVisible) View.GONE else View.VISIBLE
        }

        root.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
    }

    fun inject(appComponent: AppComponent){
        appComponent.injectMainActivity(this)
    }

    private fun setupBottomMenu(
        bottomMenu: List<BottomMenu>
    ) {
        val bottomNav = findCachedView<BottomNavigationView>(ViewIds.bottomNavMenu)
        // When no colours are configured, or the background value is absent, the white default
        // string passed here is used.
        bottomNav.setBackgroundColor(
            ColorParser.parseColorOrDefault(
                globalSettings.getColors()?.bottomMenuBgColor, "#FFFFFF"
            )
        )

        // Text and icons are tinted only when a text colour is configured, and then both use one
        // colour for every state. Otherwise the state list set in onCreate stays.
        globalSettings.getColors()?.bottomMenuTextColor?.let {
            bottomNav.setItemTextColor(
                ColorStateList.valueOf(
                    ColorParser.parseColorOrDefault(
                        it, "#000000"
                    )
                )
            )

            bottomNav.setItemIconTintList(
                ColorStateList.valueOf(
                    ColorParser.parseColorOrDefault(
                        it, "#000000"
                    )
                )
            )
        }

        // Each tapped item's action string goes to the navigator with true, and the lambda returns
        // false to the builder.
        val listener = {action: String? ->
            navigator.navigateToLink(action, true); false
        }

        BottomMenuBuilder.populate(listener, bottomNav, bottomMenu)
        (bottomNav.findViewById<View>(R.id.largeLabel) as? TextView)?.setPadding(0,0,0,0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // This is the request code IntentIntegrator uses for its scan intent, which is why this
        // branch hands the result to it.
        if (requestCode == IntentIntegrator.REQUEST_CODE) {
            val result = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent)
            // Stays false when the scan gave no result or no contents. In that case the intent's
            // data is checked for the two fallback values below.
            var handled = false
            if (result != null) {
                val userInput = result.contents
                if (userInput != null) {
                    // Case-insensitive prefix match. Matching codes are handed to whatever handles
                    // ACTION_VIEW for that URI and are not parsed.
                    if (userInput.startsWith("https://qr.nspk.ru/", true)) {
                        startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(userInput))
                        )
                    } else {
                        parsePaymentParams(userInput).let { map ->
                            val summText = map["SUM"] ?: map["SUMMA"] ?: map["SUMM"]
                            // The amount is divided by 100, so SUM=12345 gives 123.45, passed on
                            // as the string "123.45". An absent or non-numeric sum gives null, and
                            // the argument is then null.
                            val summ = summText?.trim()?.toDoubleOrNull()?.div(100)
                            val account = map["PERSACC"]?.trim()
                            navigator.navigateToIdWithArgs(
                                R.id.paymentByUrlFragment,
                                bundleOf(
                                    "SUMM_KEY" to summ?.toString(),
                                    "ACCOUNT_KEY" to account,
                                )
                            )
                        }
                    }
                    handled = true
                }
            }
            // If the intent or its data is null, this becomes the text "null", which matches
            // neither branch, so nothing happens.
            val response = intent?.data.toString()
            if (!handled) {
                if (response == "hand") {
                    navigator.navigateToId(R.id.paymentByUrlFragment)
                } else if (response == "invoices") {
                    navigator.navigateToId(R.id.invoiceFragment)
                }
            }
        }

        // Both of these codes need RESULT_OK and a non-null intent. They reach only the first
        // PaymentFragment among the nav host's current child fragments; if none is there, the
        // result goes nowhere.
        if (requestCode == 4681 && intent != null)
            if (resultCode == RESULT_OK)
                (supportFragmentManager.fragments.first() as? NavHostFragment)?.childFragmentManager?.fragments
                    ?.filterIsInstance<PaymentFragment>()?.firstOrNull()?.startAcquiringPayment(intent)

        if (requestCode == 4684 && intent != null)
            if (resultCode == RESULT_OK)
                ((supportFragmentManager.fragments.first() as? NavHostFragment)?.childFragmentManager?.fragments
                    ?.filterIsInstance<PaymentFragment>()?.firstOrNull()?.handlePaymentResult(intent))
    }

    // Parses "KEY=value|KEY=value" pairs, keys upper-cased
    private fun parsePaymentParams(params: String): Map<String, String> {
        val result = mutableMapOf<String, String>()
        // Each piece keeps the first and last parts split on '='. So "a=1" gives A→1, "A=1=2"
        // gives A→2, and "x" with no '=' gives X→x. When a key repeats, putAll keeps the later
        // pair.
        val list = params.split("|").map { it.split("=") }.map {
            it.first().uppercase() to it.last()
        }
        result.putAll(list)
        return result
    }

    /**
     * A null lookup is not cached, so it is retried on the next call. The cast is unchecked, so a
     * wrong T fails where the caller uses the result. This cache is never cleared.
     */
    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        return view as T
    }
}
