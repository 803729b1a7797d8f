/*
 * Carries an error as a string resource id or as literal text. BaseFragment prefers the text.
 */
package com.quanenix.box.ui.facelift.base

data class ErrorMessage(
    val resId: Int?,
    val message: String?
) {

    companion object Factory {
        fun fromResId(resId: Int): ErrorMessage = ErrorMessage(resId, null)
        fun fromMessage(message: String) = ErrorMessage(null, message)
    }
}
