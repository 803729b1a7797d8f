/*
 * Turns color strings into ARGB ints and retries with a leading '#', so both "#FF0000" and
 * "FF0000" parse. The two functions differ only in returning null or parsing the given default.
 */
package com.quanenix.box.ui.facelift.main.util

import android.graphics.Color

object ColorParser {

    fun parseColorOrNull(
        color: String?
    ) = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        try {
            Color.parseColor("#$color")
        } catch (e: Exception) {
            null
        }
    }

    fun parseColorOrDefault(
        color: String?,
        default: String
    ) = try {
        Color.parseColor(color)
    } catch (e: Exception) {
        try {
            Color.parseColor("#$color")
        } catch (e: Exception) {
            Color.parseColor(default)
        }
    }
}
