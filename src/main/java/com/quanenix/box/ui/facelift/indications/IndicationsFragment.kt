/*
 * Shows the indications for the selected address as editable rows and sends them. It observes the
 * addresses, the loading flag and the indicator list from the view model. Choosing an address
 * hides the list and asks the view model to fetch again. Each data update rebuilds every row and
 * replaces the indications list. Each row's EditText writes into its own Indication, so sending
 * reads the values as typed. showError catches the success message and offers a rating dialog
 * after it.
 */
package com.quanenix.box.ui.facelift.indications

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.facelift.extensions.afterTextChangedListener
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.IndicatorItemExtended
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.base.ErrorMessage
import com.quanenix.box.ui.facelift.view.selection.SelectionListener
import com.quanenix.box.ui.facelift.view.selection.SelectionView
import com.quanenix.box.util.RateAppDialog
import com.quanenix.sfera.R

import javax.inject.Inject

class IndicationsFragment : BaseFragment<IndicationViewModel>(R.layout.fragment_indications) {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    /**
     * Stays null until the first data arrives; a send before then submits an empty list. Each
     * showData call replaces it.
     */
    private var indications: List<Indication>? = null

    override fun getViewModel(): IndicationViewModel =
        ViewModelProvider(viewModelStore, viewModelFactory).get(IndicationViewModel::class.java)

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectIndicationsFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.indicationToolbar)
            .setNavigationOnClickListener { onBackClicked(it) }

        getViewModel().getAddresses().observe(viewLifecycleOwner, ::onAddressesChanged)

        getViewModel().getLoadingData().observe(viewLifecycleOwner, ::onLoadingChanged)
        getViewModel().getIndicators().observe(viewLifecycleOwner, ::showData)

        requireView().findViewById<SelectionView>(ViewIds.addressSelection)
            .setListener(object : SelectionListener {
                override fun onItemSelected(index: Int) {
                    // The old rows stay hidden until the loading flag goes false again, when
                    // setLoading makes the list visible.
                    requireView().findViewById<View>(ViewIds.indicatorList).visibility = View.GONE

                    getViewModel().setAddressIndex(index)
                }
            })

        requireView().findViewById<MaterialButton>(ViewIds.btnSendIndications)
            .setOnClickListener { onSendClicked(it) }
    }

    private fun setLoading(loading: Boolean) {
        // The progress bar and the list are always toggled in opposite directions.
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility =
            if (loading) View.VISIBLE else View.GONE

        requireView().findViewById<ScrollView>(ViewIds.indicatorList).visibility =
            if (loading) View.GONE else View.VISIBLE
    }

    private fun onLoadingChanged(loading: Boolean) = setLoading(loading)

    private fun onAddressesChanged(addresses: List<UserAddress>?) {
        // A null list does nothing. Otherwise the selector gets each address's full text, and
        // every update resets the selection to the first entry.
        addresses?.map { it.full }?.toTypedArray()?.let {
            requireView().findViewById<SelectionView>(ViewIds.addressSelection).setItems(it)
            requireView().findViewById<SelectionView>(ViewIds.addressSelection)
                .selectItem(0)
        }
    }

    private fun onSendClicked(view: View) {
        // Ask for confirmation first if any value was left empty
        indications?.find { it.getScNewValue().isNullOrEmpty() }?.let {
            showMessage(
                ErrorMessage.fromResId(R.string.send_empty_indications_question),
                getString(R.string.yes),
                getString(R.string.cancel),
                {
                    getViewModel().sendIndications(indications ?: emptyList())
                }
            )
        } ?: getViewModel().sendIndications(indications ?: emptyList())
    }

    private fun showData(items: List<IndicatorItemExtended>) {
        // Clears the previous rows first, so rows from an earlier address never remain.
        requireView().findViewById<LinearLayout>(ViewIds.indicationItemsContainer).removeAllViews()

        // New Indication objects are built on every update, so any values typed before a refetch
        // are discarded.
        indications = items.map { it.toIndication() }


        indications?.forEach {
            val itemView = layoutInflater.inflate(
                R.layout.item_indicator,
                requireView().findViewById<LinearLayout>(ViewIds.indicationItemsContainer),
                false
            )
            itemView.findViewById<TextView>(R.id.indicatorTitle).text = it.getScName()
            itemView.findViewById<TextView>(R.id.previousValue).text = it.getScOldValue()

            it.getScNewValue()?.let {
                itemView.findViewById<EditText>(R.id.currentValue).setText(
                    it
                )
            }

            // The listener captures this row's Indication, the same object held in indications, so
            // onSendClicked sees the typed text without reading the views.
            itemView.findViewById<EditText>(R.id.currentValue)
                .afterTextChangedListener { value -> it.setScNewValue(value) }


            // The background colour resource is chosen by the warning flag.
            itemView.findViewById<ViewGroup>(R.id.indicationRoot)
                .setBackgroundColor(
                    androidx.core.content.ContextCompat.getColor(
                        requireContext(),
                        if (it.isWarning()) R.color.warning_red else R.color.indication_warning
                    )
                )

            // Flagged rows prefix the warning label to the text; other rows show the text alone.
            itemView.findViewById<TextView>(R.id.warningText).text = if (it.isWarning()) {
                "${getString(R.string.warning)} ${it.getWarningText()}"
            } else {
                it.getWarningText()
            }

            requireView().findViewById<LinearLayout>(ViewIds.indicationItemsContainer)
                .addView(itemView)
        }
    }

    /**
     * The old value comes from value. The new value and metric start as null. The warning text is
     * formatted from endDate, and a null warning counts as false.
     */
    private fun IndicatorItemExtended.toIndication(): Indication {
        return Indication(
            this.id.toInt(),
            this.name,
            this.value,
            null,
            null,
            requireContext().getString(R.string.indication_warning, this.endDate),
            this.warning == true
        )
    }

    override fun showError(error: ErrorMessage) {
        // Only the sended_indications resource gets special handling: it shows a message whose
        // callback opens the rate dialog. Other resources, and errors without a resource id, go to
        // the default handler.
        error.resId?.let {
            when (it) {
                R.string.sended_indications -> {
                    super.showMessage(error, null, null, {
                        RateAppDialog.showRateDialog(requireContext())
                    })
                }
                else -> super.showError(error)
            }
        } ?: super.showError(error)
    }

    private fun onBackClicked(view: View) {
        androidx.navigation.fragment.NavHostFragment.findNavController(this).navigateUp()
    }
}
