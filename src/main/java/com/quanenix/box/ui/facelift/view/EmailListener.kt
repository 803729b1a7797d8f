/*
 * Receives the trimmed text that the email dialog's confirm button reads from its input field.
 */
package com.quanenix.box.ui.facelift.view

interface EmailListener {
    fun onEmailEntered(email: String)
}
