/*
 * Shows one request-history entry: it reads the id from the "REQUEST_ITEM_KEY" argument, asks
 * RequestDetailViewModel to load it and renders the result. The loading flag switches between the
 * progress bar and the detail container. Each HistoryDetail emission fills the address line, the
 * description, up to three Glide-loaded images and the file views built by RequestFileUtil.
 * Dependencies are injected through AppComponent, which must happen before getViewModel reads the
 * lateinit factory.
 */
package com.quanenix.box.ui.facelift.request.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.flexbox.FlexboxLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.HistoryDetail
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.request.RequestFileUtil
import com.quanenix.sfera.R
import javax.inject.Inject

class RequestDetailFragment : BaseFragment<RequestDetailViewModel>(R.layout.fragment_request_detail) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectRequestDetailFragment(this)
    }

    /**
     * ViewModelProvider keyed on this fragment's viewModelStore returns the same instance on every
     * call and across configuration changes, so calling this repeatedly creates nothing new.
     */
    override fun getViewModel(): RequestDetailViewModel = ViewModelProvider(
        viewModelStore,
        viewModelFactory,
    ).get(RequestDetailViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.requestHistoryToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        val viewModel = getViewModel().apply {
            // Observers bound to viewLifecycleOwner stop when the view is destroyed, so the
            // requireView calls in the callbacks run only while a view exists.
            getLoadingState().observe(viewLifecycleOwner) { loading ->
                showLoading(loading)
            }
            getDetailState().observe(viewLifecycleOwner) { detail ->
                bindDetail(detail = detail)
            }
        }
        // A missing argument gives -1, which is still sent as the id.
        viewModel.requestDetail(id = arguments?.getLong("REQUEST_ITEM_KEY") ?: -1)
    }

    private fun bindDetail(detail: HistoryDetail) {
        // Prefixes the street, house and flat with the localized address label.
        val address = with(detail) {
            "${getString(R.string.address)}: ул. $street д.$house кв.$flat"
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.requestAddress).text = address
        requireView().findViewById<AppCompatTextView>(ViewIds.requestDescription).text = detail.message
        // Clears images of an earlier emission, as below for the file views, so a repeated detail
        // does not duplicate them.
        requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).run {
            // The children are copied into a list first so that removing views does not disturb
            // the iteration over the container.
            children.filterIsInstance<ImageView>().toList().forEach(::removeView)
        }
        // Each image URL is optional; addImage skips nulls, and the images are appended in this
        // order after the container's other children.
        addImage(detail.img1)
        addImage(detail.img2)
        addImage(detail.img3)
        val parent = requireView().findViewById<FlexboxLayout>(ViewIds.requestHistoryFileContainer)
        parent.removeAllViews()
        detail.files.forEach { file ->
            val fileView = RequestFileUtil.createFileView(requireActivity(), file, parent, detail.files)
            parent.addView(fileView)
        }
    }

    /**
     * The view is added to the container before Glide loads into it. The bottom padding spaces
     * consecutive images. DiskCacheStrategy.NONE keeps the images out of Glide's disk cache, and
     * the placeholder shows until the load finishes.
     */
    private fun addImage(url: String?) {
        url?.let {
            val imageView = ImageView(requireContext())
            requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).addView(imageView)
            val marginPx = resources.getDimension(R.dimen.default_margin).toInt()
            imageView.setPadding(imageView.paddingLeft, imageView.paddingTop, imageView.paddingRight, marginPx)
            Glide.with(requireContext())
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.acq_fps_logo)
                .into(imageView)
        }
    }

    /**
     * The progress bar and the detail container always have opposite visibility, so partial
     * content is never shown during a load.
     */
    private fun showLoading(loading: Boolean) {
        requireView().findViewById<ProgressBar>(ViewIds.requestProgress).apply {
            visibility = if (loading) View.VISIBLE else View.GONE
        }
        requireView().findViewById<LinearLayout>(ViewIds.requestDetailContainer).apply {
            visibility = if (loading) View.GONE else View.VISIBLE
        }
    }
}
