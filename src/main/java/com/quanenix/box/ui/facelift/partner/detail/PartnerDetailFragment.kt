/*
 * Shows one partner's image, title and HTML description, taken from the navigation arguments, and
 * lets the user apply for that partner's offer with a phone number. newArgs builds the bundle, and
 * onViewCreated reads each value back by the same key. The apply button works in two stages: the
 * first tap reveals the offer form, and later taps send the masked phone and the partner id to the
 * activity-scoped view model. Opening the screen also logs an analytics event.
 */
package com.quanenix.box.ui.facelift.partner.detail

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.util.setHtmlText
import com.quanenix.sfera.R
import javax.inject.Inject

class PartnerDetailFragment : BaseFragment<PartnerDetailViewModel>(R.layout.partner_detail_fragment) {

    companion object {
        private const val ID_KEY = "ID_KEY"
        private const val TITLE_KEY = "TITLE_KEY"
        private const val DESCRIPTION_KEY = "DESCRIPTION_KEY"
        private const val IMG_URL_KEY = "IMG_URL_KEY"

        /**
         * The keys are private, so this is the only way to build arguments that onViewCreated and
         * logOpenEvent can read back.
         */
        fun newArgs(id: Long, title: String, description: String, imgUrl: String) = bundleOf(
            ID_KEY to id,
            TITLE_KEY to title,
            DESCRIPTION_KEY to description,
            IMG_URL_KEY to imgUrl
        )
    }

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) =
        appComponent.injectPartnerDetailFragment(this)

    /**
     * Scoped to the activity, so every opening of a partner detail screen within one activity
     * shares a single view model instance.
     */
    override fun getViewModel(): PartnerDetailViewModel =
        ViewModelProvider(requireActivity(), viewModelFactory)[PartnerDetailViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().apply {
            findViewById<Toolbar>(ViewIds.partnerToolbar).setNavigationOnClickListener {
                findNavController().navigateUp()
            }
            // First tap: relabels the button, disables it until the consent checkbox is ticked,
            // shows the offer form and replaces this listener. From then on, taps submit instead
            // of revealing.
            findViewById<MaterialButton>(ViewIds.btnApplyOffer).setOnClickListener {
                findViewById<MaterialButton>(ViewIds.btnApplyOffer).apply {
                    setText(R.string.ok)
                    isEnabled = false
                }
                findViewById<ConstraintLayout>(ViewIds.offerLayout).visibility = View.VISIBLE
                findViewById<MaterialButton>(ViewIds.btnApplyOffer).setOnClickListener {
                    getViewModel().applyOffer(
                        findViewById<TextInputEditText>(ViewIds.phoneInput).text.toString(),
                        arguments?.getLong(ID_KEY) ?: -1L
                    )
                }
            }
            // Ticking or unticking the box toggles the button that the first tap left disabled.
            findViewById<AppCompatCheckBox>(ViewIds.offerCheckBox).setOnCheckedChangeListener { _, isChecked ->
                findViewById<MaterialButton>(ViewIds.btnApplyOffer).isEnabled = isChecked
            }
            // Prefills the stored user's phone; with no stored user the text is null and the field
            // starts empty.
            findViewById<TextInputEditText>(ViewIds.phoneInput).setText(getViewModel().getPhone())
            Glide.with(requireContext())
                .load(arguments?.getString(IMG_URL_KEY))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(findViewById<ImageView>(ViewIds.partnerDetailImg))
            findViewById<TextView>(ViewIds.partnerDetailTitle).text = arguments?.getString(TITLE_KEY)
            findViewById<TextView>(ViewIds.partnerDetailDescription).setHtmlText(
                arguments?.getString(DESCRIPTION_KEY)
            )
            // Formats the phone field as a Russian number while the user types, which is the
            // layout the view model's ten-digit check strips and counts.
            val mask = ru.tinkoff.decoro.MaskImpl.createTerminated(ru.tinkoff.decoro.slots.PredefinedSlots.RUS_PHONE_NUMBER)
            ru.tinkoff.decoro.watchers.MaskFormatWatcher(mask).installOn(findViewById<TextInputEditText>(ViewIds.phoneInput))
        }
        logOpenEvent()
    }

    /**
     * Reports the opened partner's title and id; both are null when the fragment has no arguments.
     */
    private fun logOpenEvent() {
        Firebase.analytics.logEvent(
            "open_partner",
            bundleOf(
                "app_name" to "demo",
                "partner_title" to arguments?.getString(TITLE_KEY),
                "partner_id" to arguments?.getLong(ID_KEY)
            )
        )
    }
}
