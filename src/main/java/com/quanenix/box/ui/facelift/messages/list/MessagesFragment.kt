/*
 * Hosts the message list screen. It wires the toolbar's back button, a read-all icon behind a
 * confirmation dialog, swipe-to-refresh and row clicks. It observes MessagesViewModel's messages
 * and loading LiveData to switch between the progress bar, the list and the empty text. A row
 * click asks the view model to mark the message read and then navigates to the detail screen,
 * passing the message in a bundle. viewModelFactory is a lateinit field, so injectDependencies
 * must run before any getViewModel call, or the access throws.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.view.AlertDialogFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class MessagesFragment : BaseFragment<MessagesViewModel>(R.layout.fragment_messages) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * The adapter is created once per fragment instance. It therefore outlives each view and keeps
     * its current list across view recreation.
     */
    private val adapter = MessageAdapter { message -> handleMessageClick(this, message) }

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectMessagesFragment(this)
    }

    override fun getViewModel(): MessagesViewModel {
        // Scoping to the fragment's viewModelStore returns the same MessagesViewModel on every
        // call and across configuration changes. Because of this, the repeated getViewModel calls
        // all share one state.
        return ViewModelProvider(viewModelStore, viewModelFactory)[MessagesViewModel::class.java]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        requireView().findViewById<Toolbar>(ViewIds.messagesToolbar).setNavigationOnClickListener {
            navigateBack(this)
        }
        requireView().findViewById<ImageView>(ViewIds.menuIcon).setOnClickListener {
            onReadAllClicked(this)
        }
        requireView().findViewById<RecyclerView>(ViewIds.messagesList).adapter = adapter
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
            onRefresh(this)
        }
        // Observers are bound to viewLifecycleOwner, so they are removed when the view is
        // destroyed. LiveData replays its latest value to a recreated view, which immediately
        // shows the current list and loading flag.
        with(getViewModel()) {
            messages.observe(viewLifecycleOwner) { onMessagesChanged(this@MessagesFragment, it) }
            loadingState.observe(viewLifecycleOwner) { onLoadingChanged(this@MessagesFragment, it) }
        }
    }

    private fun handleMessageClick(fragment: MessagesFragment, message: Message) {
        fragment.openMessage(message)
    }

    private fun onRefresh(fragment: MessagesFragment) {
        fragment.loadMessages()
    }

    private fun navigateBack(fragment: MessagesFragment) {
        fragment.findNavController().navigateUp()
    }

    private fun onReadAllClicked(fragment: MessagesFragment) {
        fragment.showConfirmDialog(
            fragment.getString(R.string.menu_read_all_messages),
            fragment.getString(R.string.cancel)
        ) {
            // Only the confirm action triggers read-all; cancelling does nothing.
            fragment.getViewModel().markAllAsRead()
        }
    }

    private fun showConfirmDialog(title: String, cancelText: String, onConfirm: () -> Unit) {
        // The first parameter of the dialog factory keeps its default value
        AlertDialogFragment.newInstance(textOk = title, textCancel = cancelText, onDone = onConfirm)
            .show(parentFragmentManager, "TAG")
    }

    private fun openMessage(message: Message) {
        // Marking read happens before navigation, while the adapter has not yet set read to 1, so
        // the view model's read check still passes.
        getViewModel().markAsRead(message)
        findNavController()
            .navigate(R.id.messageDetailFragment, bundleOf("message_key" to message))
    }

    private fun onMessagesChanged(fragment: MessagesFragment, messages: List<Message>) {
        fragment.showMessages(messages)
    }

    /**
     * submitList diffs against the previous list, so unchanged rows are not rebound. An empty list
     * shows the empty-state text; a non-empty list hides it.
     */
    private fun showMessages(messages: List<Message>) {
        adapter.submitList(messages)
        if (messages.isEmpty()) {
            requireView().findViewById<AppCompatTextView>(ViewIds.emptyMessage).visibility =
                View.VISIBLE
        } else {
            requireView().findViewById<AppCompatTextView>(ViewIds.emptyMessage).visibility = View.GONE
        }
    }

    private fun onLoadingChanged(fragment: MessagesFragment, loading: Boolean) {
        fragment.setLoadingState(loading)
    }

    /**
     * Every loading change stops the swipe spinner, leaving the progress bar as the only
     * indicator. For example, loading = true shows the progress bar and hides the list, while
     * false does the reverse. Both cases hide the empty text.
     */
    private fun setLoadingState(loading: Boolean) {
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility =
            if (loading) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.messagesList).visibility =
            if (loading) View.GONE else View.VISIBLE
        requireView().findViewById<AppCompatTextView>(ViewIds.emptyMessage).visibility = View.GONE
    }

    private fun loadMessages() {
        getViewModel().loadMessages()
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view, so it does not keep the old list alive.
        requireView().findViewById<RecyclerView>(ViewIds.messagesList).adapter = null
        super.onDestroyView()
    }
}
