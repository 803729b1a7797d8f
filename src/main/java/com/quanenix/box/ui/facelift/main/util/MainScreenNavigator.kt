package com.quanenix.box.ui.facelift.main.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.navigation.NavController
import com.afollestad.materialdialogs.MaterialDialog
import com.google.zxing.integration.android.IntentIntegrator
import com.quanenix.box.ui.facelift.qr.ScanActivity
import com.quanenix.sfera.R

class MainScreenNavigator(
    private val navController: NavController,
    private val context: Context
) {

    fun navigateToLink(link: String?, singleTop: Boolean = false) {
        // Any action starting with "toPay" opens the QR scanner; the result comes back under
        // IntentIntegrator's request code.
        if (link?.startsWith("toPay") == true) {
            (context as? Activity)?.startActivityForResult(Intent(context, ScanActivity::class.java), IntentIntegrator.REQUEST_CODE)
        } else {
            val uri = Uri.parse("app://umzhkh.$link")
            if (navController.graph.hasDeepLink(uri)) {
                // With singleTop, the back stack is popped to mainFragment, kept, so the target
                // opens directly above it.
                if (singleTop) navController.popBackStack(R.id.mainFragment, false)
                navController.navigate(uri)
            } else if (link?.let { URLUtil.isValidUrl(it) } == true) {
                requestLink(context, link)
            }
        }
    }

    fun navigateToId(id: Int) {
        navController.navigate(id)
    }

    fun navigateToIdWithArgs(id: Int, args: Bundle) {
        navController.navigate(id, args)
    }

    companion object {

        private fun startViewIntent(context: Context, url: String) {
            context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse(url)
            })
        }

        fun requestLink(context: Context, url: String) {
            // The user must confirm before leaving the app; "no" only dismisses the dialog.
            MaterialDialog(context).show {
                message(R.string.go_to_link_question)
                positiveButton(R.string.yes) {
                    startViewIntent(context, url)
                }
                negativeButton(R.string.no)
            }
        }
    }
}
