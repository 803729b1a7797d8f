/*
 * Shows a bottom sheet with a message, a done button and an optional cancel button, all labelled
 * from strings stored in the fragment arguments. newInstance packs the three texts into the
 * arguments bundle and keeps the done callback in a field. onViewCreated reads the texts back
 * after the layout is inflated, then wires both buttons. Done runs the callback and then
 * dismisses, while cancel only dismisses. The callback lives only in the field and is not part of
 * the arguments.
 */
package com.quanenix.box.ui.facelift.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.sfera.R

class AlertDialogFragment : BottomSheetDialogFragment() {

    /**
     * Held in memory only. When it is null, a done tap just dismisses the sheet.
     */
    private var onDoneClick: (() -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.alert_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A null message hides the message view instead of showing empty text.
        val message = arguments?.getString("TEXT_KEY")

        if (message != null) {
            requireView().findViewById<TextView>(ViewIds.alertMessage)
                .text = message
        } else {
            requireView().findViewById<TextView>(ViewIds.alertMessage)
                .visibility = View.GONE
        }

        // A null label leaves the done button's text as it was inflated.
        val messageOkButton = arguments?.getString("TEXT_KEY_BUTTON_OK")
        if (messageOkButton != null) {
            requireView().findViewById<MaterialButton>(ViewIds.alertDoneBtn)
                .text = messageOkButton
        }

        val messageCancelButton = arguments?.getString("TEXT_KEY_BUTTON_CANCEL")
        if (messageCancelButton != null) {
            // Cancel is made visible only here. With a null label, its visibility stays as
            // inflated.
            requireView().findViewById<MaterialButton>(ViewIds.alertCancelBtn).visibility = View.VISIBLE
            requireView().findViewById<MaterialButton>(ViewIds.alertCancelBtn)
                .text = messageCancelButton
        }

        requireView().findViewById<MaterialButton>(ViewIds.alertDoneBtn)
            .setOnClickListener(::handleDoneClick)

        requireView().findViewById<MaterialButton>(ViewIds.alertCancelBtn)
            .setOnClickListener(::handleCancelClick)
    }

    /**
     * The callback is invoked before dismiss, so it runs first.
     */
    private fun handleDoneClick(view: View) {
        onDoneClick?.invoke()
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        dismiss()
    }

    companion object Factory {

        /**
         * text defaults to null, which hides the message. The null entries bundleOf stores read
         * back as null through getString.
         */
        fun newInstance(
            text: String? = null,
            textOk: String?,
            textCancel: String?,
            onDone: (() -> Unit)?,
        ): AlertDialogFragment {
            return AlertDialogFragment()
                .apply {
                    arguments = bundleOf(
                        "TEXT_KEY" to text,
                        "TEXT_KEY_BUTTON_OK" to textOk,
                        "TEXT_KEY_BUTTON_CANCEL" to textCancel,
                    )
                    onDoneClick = onDone
                }
        }
    }
}
