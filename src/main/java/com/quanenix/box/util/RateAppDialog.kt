package com.quanenix.box.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.quanenix.sfera.R

//we just show the dialog with an offer to rate the app in the store
//and when dialog closes we execute onClosed when it's set
//whatever the user chose
object RateAppDialog {


    fun showRateDialog(context: Context, onClosed: (() -> Unit)? = null) {
        val builder = AlertDialog.Builder(context)
        builder.setMessage(R.string.rate_application)
        builder.setPositiveButton(R.string.rate_accept) { _, _ -> openAppStore(context) }
        builder.setNegativeButton(R.string.cancel) { _, _ -> onCancelClicked() }
        // Runs after accept, cancel or back press, so onClosed fires whichever way the dialog
        // closes.
        builder.setOnDismissListener { onDismissed(onClosed) }
        builder.create().show()
    }

    private fun onCancelClicked() {
        //nothing to do
    }

    private fun onDismissed(onClosed: (() -> Unit)?) {
        onClosed?.invoke()
    }

    private fun openAppStore(context: Context) {
        try {
            // The market scheme opens an installed store app.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.packageName)))
        } catch (anfe: ActivityNotFoundException) {
            // With no app for the market scheme, the store web page opens instead.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.packageName)))
        }
    }
}
