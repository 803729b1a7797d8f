/*
 * Shows the side menu, colored from the settings repository. It fills one container with menu rows
 * and another with link rows, both built by SideMenuItemFactory from the view model's two lists.
 * It also wires fixed settings, logout and remove-account rows. Removing the account reaches
 * logout through the view model's logoutEvent, which clicks the logout row. So both paths clear
 * the stored user and restart at SplashActivity in a new task.
 */
package com.quanenix.box.ui.facelift.menu

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.sideMenuBg
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.main.util.ColorParser
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.box.ui.facelift.splash.SplashActivity
import com.quanenix.sfera.R

class MenuFragment : BaseFragment<MenuViewModel>(R.layout.menu_fragment) {

    /**
     * Both are set by injectMenuFragment through injectDependencies, and reading either before
     * that throws.
     */
    lateinit var viewModelFactory: ViewModelFactory
    lateinit var globalSettings: SettingsRepository

    /**
     * The provider returns the same instance for this viewModelStore on every call, so logout and
     * removeUser act on the view model observed below.
     */
    override fun getViewModel() =
        ViewModelProvider(viewModelStore, viewModelFactory).get(MenuViewModel::class.java)

    override fun getStatusBarColor(): Int? =
        globalSettings.getColors()?.sideMenuBg()

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectMenuFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The background is applied only when the settings give a side-menu color; otherwise the
        // layout's own background stays. The title color is always set and falls back to black
        // when the text color is missing or does not parse.
        globalSettings.getColors()?.sideMenuBg()?.let {
            requireView().findViewById<ScrollView>(ViewIds.menuContainer).setBackgroundColor(it)
            requireView().findViewById<Toolbar>(ViewIds.menuToolbar).setBackgroundColor(it)
        }
        requireView().findViewById<Toolbar>(ViewIds.menuToolbar).setTitleTextColor(
            ColorParser.parseColorOrDefault(
            globalSettings.getColors()?.sideMenuTextColor,
            "#000000"
        ))

        requireView().findViewById<Toolbar>(ViewIds.menuToolbar).setNavigationOnClickListener {
            findNavController().popBackStack()
        }

        // Observers are bound to the view's lifecycle, and each emission appends rows to the
        // containers.
        with(getViewModel()) {
            menuItems.observe(viewLifecycleOwner) {
                addMenuItems(it)
            }
            linkItems.observe(viewLifecycleOwner) {
                addLinkItems(it)
            }
            // Clicking the logout row here makes account removal run the same logout and restart
            // path as a manual logout.
            logoutEvent.observe(viewLifecycleOwner) {
                requireView().findViewById<LinearLayout>(ViewIds.sideMenuItemLogout).callOnClick()
            }
        }

        requireView().findViewById<LinearLayout>(ViewIds.sideMenuItemSettings).setOnClickListener {
            findNavController().navigate(R.id.settingsFragment)
        }

        requireView().findViewById<LinearLayout>(ViewIds.sideMenuItemLogout).setOnClickListener {
            getViewModel().logout()
            context?.also {
                val intent = Intent(requireContext(), SplashActivity::class.java)
                // NEW_TASK together with CLEAR_TASK drops the whole existing task, so Back cannot
                // return to screens from the logged-out session.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                it.startActivity(intent)
            }
        }

        // The account is removed only from the callback passed with the Remove and Cancel labels,
        // not directly on click.
        requireView().findViewById<LinearLayout>(ViewIds.sideMenuItemRemoveLogin).setOnClickListener {
            showMessage(
                ErrorMessage.fromResId(R.string.message_remove_user),
                getString(R.string.remove),
                getString(R.string.cancel)
            ) {
                getViewModel().removeUser()
            }
        }
    }

    /**
     * The side-menu text color, defaulting to black, is shared by the logout label, the settings
     * label and every menu row. Each row's click builds a MainScreenNavigator and navigates to
     * that row's action.
     */
    private fun addMenuItems(menuItems: MutableList<BottomMenu>) {
        val color = ColorParser.parseColorOrDefault(
            globalSettings.getColors()?.sideMenuTextColor,
            "#000000"
        )
        requireView().findViewById<TextView>(ViewIds.sideMenuLogoutText).setTextColor(color)
        requireView().findViewById<TextView>(ViewIds.sideMenuSettingsText).setTextColor(color)
        menuItems.forEach {
            requireView().findViewById<LinearLayout>(ViewIds.sideMenuContainer).addView(
                SideMenuItemFactory.createMenuItemView(requireContext(), it, color) { action ->
                    MainScreenNavigator(findNavController(), requireContext()).navigateToLink(action)
                }
            )
        }
    }

    /**
     * Link rows go into their own container and handle their own clicks, so no listener is passed
     * here.
     */
    private fun addLinkItems(linkItems: MutableList<BottomMenu>) {
        linkItems.forEach {
            requireView().findViewById<LinearLayout>(ViewIds.sideLinksContainer).addView(
                SideMenuItemFactory.createLinkItemView(requireContext(), it)
            )
        }
    }

}
