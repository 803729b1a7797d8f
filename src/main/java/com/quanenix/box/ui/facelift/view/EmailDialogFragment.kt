/*
 * Shows a bottom sheet that asks for an email address, prefilled from the arguments, and hands the
 * trimmed entry to an EmailListener. newInstance stores the message and the starting email in the
 * arguments and keeps the listener and the dismiss callback in fields. Confirm reports the text
 * and then dismisses, while the other button only dismisses. Each dismissal reaches onDismiss,
 * which runs the dismiss callback, so on confirm the callback follows onEmailEntered.
 */
package com.quanenix.box.ui.facelift.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.sfera.R

class EmailDialogFragment : BottomSheetDialogFragment() {

    /**
     * Runs for any close of the sheet, including closes not started by either button.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        onDismissCallback?.invoke()
    }

    private var onDismissCallback: (() -> Unit)? = null

    private var emailListener: EmailListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.alert_dialog_with_email_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val message = requireView().findViewById<TextView>(ViewIds.alertMessage)
        message.text = arguments?.getString("TEXT_KEY")

        val emailInput = requireView().findViewById<AppCompatEditText>(ViewIds.alertEmail)
        // A missing email yields an empty field.
        emailInput.setText(arguments?.getString("IMAIL_KEY") ?: "")

        requireView().findViewById<MaterialButton>(ViewIds.alertConfirmBtn)
            .setOnClickListener(::handleConfirmClick)

        // The button with the done id acts as cancel here: it dismisses without reporting the
        // email.
        requireView().findViewById<MaterialButton>(ViewIds.alertDoneBtn)
            .setOnClickListener(::handleCancelClick)
    }

    private fun handleConfirmClick(view: View) {
        emailListener?.onEmailEntered(
            requireView().findViewById<AppCompatEditText>(ViewIds.alertEmail).text.toString().trim()
        )
        dismiss()
    }

    private fun handleCancelClick(view: View) {
        dismiss()
    }

    companion object Factory {

        fun newInstance(
            message: String,
            email: String?,
            listener: EmailListener?,
            onDismissCallback: (() -> Unit)?,
        ): EmailDialogFragment {
            return EmailDialogFragment()
                .apply {
                    arguments = bundleOf(
                        "TEXT_KEY" to message,
                        "IMAIL_KEY" to email,
                    )

                    emailListener = listener
                    this.onDismissCallback = onDismissCallback
                }
        }

    }

}
