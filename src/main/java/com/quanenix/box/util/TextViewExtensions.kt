/*
 * Shows HTML markup as styled text, treating null as an empty string.
 */
package com.quanenix.box.util

import android.os.Build
import android.text.Html
import android.widget.TextView

fun TextView.setHtmlText(source:String?){
    // The flag-taking overload needs API 24; older devices use the one-argument form.
    this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(source?:"", Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(source?:"")
    }
}
