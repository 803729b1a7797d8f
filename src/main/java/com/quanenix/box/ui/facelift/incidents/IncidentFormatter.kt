/*
 * Shared helpers used by the incident screens: they render HTML-formatted incident fields and map
 * a system name to a display colour.
 */
package com.quanenix.box.ui.facelift.incidents

import android.graphics.Color
import androidx.core.text.HtmlCompat
import java.util.Locale

object IncidentFormatter {

    /**
     * Null in gives null out. FROM_HTML_MODE_COMPACT separates block elements with single line
     * breaks.
     */
    fun parseHtml(html: String?) = html?.run {
        HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    /**
     * The name is upper-cased with the default locale and matched against six system names. Null
     * and any other name get the last colour.
     */
    fun getSystemColor(system: String?) = when (system?.uppercase(Locale.getDefault())) {
        "ЭЛЕКТРИЧЕСТВО" -> Color.parseColor("#F2C94C")
        "ТЕПЛО" -> Color.parseColor("#FAAF40")
        "ХВС" -> Color.parseColor("#25A9E0")
        "БЛАГОУСТРОЙСТВО" -> Color.parseColor("#219653")
        "ГВС" -> Color.parseColor("#EB5757")
        "ГАЗ" -> Color.parseColor("#2F80ED")
        else -> Color.parseColor("#9B51E0")
    }
}
