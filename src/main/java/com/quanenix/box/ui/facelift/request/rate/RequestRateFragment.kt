/*
 * Shows the report and attached files of a finished request and lets the user send it a star
 * rating with a comment. The fragment reads the request item from its arguments, hands its id to
 * RequestRateViewModel, and draws whatever loading state and detail that view model publishes. The
 * send button passes the bar's rating and the input text to the view model. When the rate-sent
 * signal arrives, the fragment clears the activity-scoped SharedAddressViewModel, shows a success
 * message and navigates up, first offering the app rating dialog when the rating is at least 4.
 */
package com.quanenix.box.ui.facelift.request.rate

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.Group
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.pojo.HistoryFile
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.box.ui.facelift.auth.register.SharedAddressViewModel
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.request.RequestFileUtil
import com.quanenix.box.util.RateAppDialog
import com.quanenix.sfera.R
import javax.inject.Inject

class RequestRateFragment :
    BaseFragment<RequestRateViewModel>(R.layout.fragment_request_rate) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    /**
     * Scoped to this fragment's own ViewModelStore, so the view model lives only as long as the
     * fragment, unlike sharedViewModel.
     */
    override fun getViewModel(): RequestRateViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(RequestRateViewModel::class.java)

    private lateinit var sharedViewModel: SharedAddressViewModel
    private lateinit var item: HistoryPojoItem

    /**
     * Holds the files of the last loaded detail; renderFiles and createFileView both read it, so
     * it must be set before rendering.
     */
    private var files = listOf<HistoryFile>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Taken from the activity's store, so other fragments of the same activity get the same
        // instance; here it is only used to signal a clear after a rating is sent.
        sharedViewModel = ViewModelProvider(requireActivity()).get(SharedAddressViewModel::class.java)
    }

    override fun injectDependencies(appComponent: AppComponent) {
        return appComponent.injectRequestRateFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            DrawableCompat.setTint(
                view.findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).background,
                it
            )
        }
        // The cast throws if the argument is missing or of another type, so this screen must be
        // opened with a HistoryPojoItem under this key.
        item = arguments?.getSerializable("REQUEST_HISTORY_ITEM_KEY") as HistoryPojoItem

        view.findViewById<Toolbar>(ViewIds.requestRateToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        view.findViewById<AppCompatTextView>(ViewIds.requestDescription).text =
            getString(R.string.request_description).format(item.id)
        val viewModel = getViewModel()
        viewModel.getDetailLoading().observe(viewLifecycleOwner) {
            setLoading(it)
        }
        viewModel.getDetail().observe(viewLifecycleOwner) { showDetail(it) }
        // Must run before the send button is usable, because sendRate sends whatever id the view
        // model holds, and that id starts at 0.
        viewModel.setRequestId(item.id)
        view.findViewById<MaterialButton>(ViewIds.btnSendRate).setOnClickListener {
            viewModel.sendRate(
                view.findViewById<AppCompatRatingBar>(ViewIds.requestRateBar).rating,
                view.findViewById<AppCompatEditText>(ViewIds.requestWhatsUpInput).text.toString()
            )
        }
        viewModel.getRateSent().observe(viewLifecycleOwner) {
            showSuccessMessage()
        }
        // The observers are registered above, so both the loading flag set on subscribe and the
        // loaded detail reach the view.
        viewModel.loadDetail(item.id)
    }

    private fun showDetail(historyDetail: HistoryDetail) {
        files = historyDetail.files
        requireView().findViewById<TextView>(ViewIds.requestReport).text =
            getString(R.string.request_report_title) + historyDetail.response
        renderFiles()
    }

    private fun renderFiles() {
        // Clearing first keeps repeated detail emissions from stacking duplicate file views.
        requireView().findViewById<FlexboxLayout>(ViewIds.filesContainer).removeAllViews()
        files.forEach {
            requireView().findViewById<FlexboxLayout>(ViewIds.filesContainer)
                .addView(createFileView(it))
        }
    }

    private fun setLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.requestRateProgress).visibility =
            if (loading) VISIBLE else GONE
        // The spinner and the content group always take opposite states, so while loading only the
        // spinner is visible.
        requireView().findViewById<Group>(ViewIds.containerGroup).visibility =
            if (loading) GONE else VISIBLE
    }

    private fun showSuccessMessage() {
        sharedViewModel.signalClear()
        showMessage(
            ErrorMessage.fromResId(R.string.request_rate_success_message)
        ) {
            // A high rating offers the app rating dialog before leaving the screen
            if (hasHighRating()) {
                RateAppDialog.showRateDialog(requireContext())
                { findNavController().navigateUp() }
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * Reads the bar when called, so 4.0 or 4.5 counts as high and 3.5 does not.
     */
    private fun hasHighRating() = requireView().findViewById<AppCompatRatingBar>(ViewIds.requestRateBar).rating >= 4

    private fun createFileView(file: HistoryFile): View {
        return RequestFileUtil.createFileView(
            requireActivity(),
            file,
            requireView().findViewById(ViewIds.filesContainer),
            files
        )
    }

    companion object
}
