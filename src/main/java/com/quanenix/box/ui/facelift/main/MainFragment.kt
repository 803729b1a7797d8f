/*
 * Builds the main screen from items held by an activity-scoped view model. Each item becomes a
 * view from MainScreenItemsViewFactory and is appended in order to the content layout, with
 * navigation going through a MainScreenNavigator on this fragment's nav controller. The scroll
 * background and the status bar take the configured main colour. An error signal shows a message
 * whose button closes the activity. Views are memoised per view lifecycle and dropped in
 * onDestroyView.
 */
package com.quanenix.box.ui.facelift.main

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.mainBg
import com.quanenix.box.messages.MessageRepository
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.main.util.MainScreenItemsViewFactory
import com.quanenix.box.ui.facelift.main.util.MainScreenNavigator
import com.quanenix.sfera.R
import javax.inject.Inject

class MainFragment : BaseFragment<MainFragmentViewModel>(R.layout.main_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var messageManager: MessageRepository
    @Inject
    lateinit var globalSettings: SettingsRepository

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectMainFragment(this)
    }

    override fun getViewModel(): MainFragmentViewModel {
        // Scoped to the activity, so the view model, and its one-time choice between items and
        // error, outlives view and fragment recreation within that activity.
        return ViewModelProvider(requireActivity(), viewModelFactory)[MainFragmentViewModel::class.java]
    }

    val viewCache = mutableMapOf<Int, View?>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no colours configured, the scroll view keeps the background from its layout.
        globalSettings.getColors()?.let {
            val bgColor = it.mainBg()
            findCachedView<ScrollView>(ViewIds.mainScreenScroll).setBackgroundColor(bgColor)
        }

        val viewModel = getViewModel()

        // The view is the lifecycle owner here, so the observers go with this view and each new
        // view adds its own.
        viewModel.getItemsData().observe(viewLifecycleOwner) { items ->
            renderItems(items)
        }
        viewModel.getErrorData().observe(viewLifecycleOwner) { showServerError() }
    }

    private fun renderItems(items: List<MainScreenItem>) {
        val context = requireContext()
        val navigator = MainScreenNavigator(findNavController(), requireContext())
        val mainScreenViewFactory =
            MainScreenItemsViewFactory(context, navigator, messageManager)
        // Views are appended, never replaced. Because a new view's observer is handed the last
        // posted list again, a recreated view gets the same items.
        items.forEach { item ->
            val itemView = mainScreenViewFactory.createView(item)
            findCachedView<LinearLayout>(ViewIds.mainScreenContent).addView(itemView)
        }
    }

    private fun showServerError() {

        showMessage(
            ErrorMessage.fromResId(R.string.server_error_try_later),
            onButtonDone = { activity?.finish() })
    }

    override fun getStatusBarColor(): Int? {
        // Null when no colours are configured.
        return globalSettings.getColors()?.let { it.mainBg() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached views belong to the destroyed hierarchy. Without clearing, the next view would be
        // handed those stale instances.
        viewCache.clear()
    }

    fun <T : View?> findCachedView(id: Int): T {
        var view = viewCache[id]
        if (view == null) {
            // The view is null before onCreateView or after it is destroyed; a null lookup is
            // returned but not cached.
            view = this.view?.findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }

        return view as T
    }
}
