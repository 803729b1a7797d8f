/*
 * Shows a single message in full: its date and title as plain text and its body parsed from HTML.
 * The message arrives serialized in the fragment arguments, and the toolbar's navigation button
 * goes back up the navigation stack.
 */
package com.quanenix.box.ui.facelift.messages.detail

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.Message
import com.quanenix.sfera.R

class MessageDetailFragment : Fragment(R.layout.message_detail_fragment) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be opened with a Message stored under MESSAGE_KEY. If the argument is
        // missing, the cast of null to the non-null type throws.
        val message = arguments?.getSerializable(MESSAGE_KEY) as Message
        requireView().findViewById<Toolbar>(ViewIds.messageToolbar).setNavigationOnClickListener {
            navigateBack(this)
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.messageDate).setText(message.date)
        requireView().findViewById<AppCompatTextView>(ViewIds.messageTitle).setText(message.title)
        // The flags overload of fromHtml exists only from API 24. Older devices use the
        // single-argument form instead.
        val body = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(message.message, Html.FROM_HTML_MODE_COMPACT)
        } else {
            Html.fromHtml(message.message)
        }
        requireView().findViewById<AppCompatTextView>(ViewIds.messageBody).setText(body)
    }

    private fun navigateBack(fragment: MessageDetailFragment) {
        fragment.findNavController().navigateUp()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/**
 * MessagesFragment writes the same literal key into its bundle, so the two must stay equal.
 */
private const val MESSAGE_KEY = "message_key"
