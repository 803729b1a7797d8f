/*
 * Shows one incident in full, taken from the fragment's arguments. The list screen builds those
 * arguments with createArguments, which stores the item under ITEM_KEY, and onViewCreated reads it
 * back. Each field is rendered by buildLabeledValue as a bold label followed by the value parsed
 * as HTML. The toolbar's navigation button pops the back stack.
 */
package com.quanenix.box.ui.facelift.incidents

import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.IncidentItem
import com.quanenix.sfera.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IncidentDetailFragment : Fragment(R.layout.incident_detail_framgent) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<Toolbar>(ViewIds.incidentToolbar).setNavigationOnClickListener { navigateBack(it) }
        // A missing bundle, a missing key or a value of another type all give null, and then no
        // text view is filled.
        val item = arguments?.getSerializable(ITEM_KEY) as? IncidentItem
        if(item != null) {
            requireView().findViewById<TextView>(ViewIds.incidentId).text = buildLabeledValue(item.id.toString(), getString(R.string.incident_number_title))
            requireView().findViewById<TextView>(ViewIds.incidentSystem).text = buildLabeledValue(item.system, getString(R.string.incident_system_title))
            // If planOff is null, run is skipped and the text is set to null, which clears the
            // view. The label is not shown either.
            requireView().findViewById<TextView>(ViewIds.incidentPlanOff).text = item.planOff?.run { buildLabeledValue(formatDate(this), getString(R.string.incident_planOff_title)) }
            requireView().findViewById<TextView>(ViewIds.incidentPlanOn).text = item.planOn?.run { buildLabeledValue(formatDate(this), getString(R.string.incident_planOn_title)) }
            // The address and organisation pass newLine = true, so the value starts on the line
            // below its label.
            requireView().findViewById<TextView>(ViewIds.incidentAddresses).text = buildLabeledValue(item.address, getString(R.string.incident_addresses_title), true)
            requireView().findViewById<TextView>(ViewIds.incidentOrg).text = buildLabeledValue(item.org, getString(R.string.incident_org_title), true)
            requireView().findViewById<TextView>(ViewIds.incidentReason).text = buildLabeledValue(item.reason, getString(R.string.incident_reason_title))
            requireView().findViewById<TextView>(ViewIds.incidentComment).text = buildLabeledValue(item.comment, getString(R.string.incident_comment_title))
        }
    }

    private fun navigateBack(view: View) {
        findNavController().popBackStack()
    }

    private fun formatDate(date: Date?): String {
        return if (date == null) {
            ""
        } else {
            // The pattern gives a two-digit day, month and year, then 24-hour time. The digit
            // style follows the device's default locale.
            SimpleDateFormat("dd.MM.yy HH:mm", Locale.getDefault()).format(date)
        }
    }

    /**
     * The value goes through IncidentFormatter.parseHtml, so markup in it is rendered. A null
     * value leaves only the bold label. The result is wrapped in an immutable SpannedString.
     */
    private fun buildLabeledValue(value: String?, label: String, newLine: Boolean = false): SpannedString = SpannableStringBuilder().run {
        val boldStyle = StyleSpan(Typeface.BOLD)
        // When setSpan runs, the builder holds only the label, so the bold span covers exactly 0
        // until the label's length. The exclusive end keeps text appended later from turning bold.
        append(label).setSpan(boldStyle, 0, length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        if(newLine) {
            append("\n")
        }
            IncidentFormatter.parseHtml(value)?.let { append(it) }
        SpannedString(this)
    }

    companion object {
        /**
         * IncidentListFragment calls this when it navigates to this screen. IncidentItem must be
         * Serializable, because onViewCreated reads it back with getSerializable.
         */
        fun createArguments(item: IncidentItem) = bundleOf(ITEM_KEY to item)
        private const val ITEM_KEY = "item_key"
    }
}
