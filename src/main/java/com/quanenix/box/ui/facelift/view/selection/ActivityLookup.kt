/*
 * Walks a context's chain of base contexts to the AppCompatActivity it wraps, returning null if
 * none is reached.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

fun Context.findActivity(): AppCompatActivity? = when (this) {
    is AppCompatActivity -> this
    is ContextWrapper -> baseContext.findActivity()
    else -> null
}
