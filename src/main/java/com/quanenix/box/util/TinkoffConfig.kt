/*
 * Reads a password, a public key and a terminal value from the app's string resources through the
 * given context.
 */
package com.quanenix.box.util

import android.content.Context
import com.quanenix.sfera.R

fun getTinkoffPassword(context: Context): String {
    return context.getString(R.string.tinkoff_pass)
}

fun getTinkoffPublicKey(context: Context): String {
    return context.getString(R.string.tinkoff_pub_key)
}

fun getTinkoffTerminal(context: Context): String {
    return context.getString(R.string.tinkoff_terminal)
}
