/*
 * Helpers for themed views. They read a styleName attribute from layout attributes or from a style
 * resource, and they build ColorStateLists for tints. Other helpers colour the status bar with
 * contrasting icons and shorten TextWatcher setup to a single callback. ColorStateList takes the
 * first entry whose state spec matches the view's state, so the order in which entries are added
 * decides which colour wins.
 */
package com.quanenix.box.facelift.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import com.quanenix.sfera.R

/**
 * The TypedArray is recycled in the private getStyleName below, out of lint's sight in this
 * function.
 */
@SuppressLint("Recycle")
fun Context.getStyleName(attrs: AttributeSet?): String? {
    val a = this.obtainStyledAttributes(attrs, R.styleable.Style)
    return getStyleName(a)
}

@SuppressLint("Recycle")
fun Context.getStyleName(resId: Int): String? {
    // Reads the attribute from a style resource instead of from layout attributes.
    val a = this.obtainStyledAttributes(resId, R.styleable.Style)
    return getStyleName(a)
}

/**
 * Reads the first attribute of R.styleable.Style and recycles the array even if reading throws.
 */
private fun getStyleName(a: TypedArray): String? = try {
    // Returns null when the attribute is not set.
    a.getString(R.styleable.Style_styleName)
} finally {
    a.recycle()
}

/**
 * The checked colour covers only views both disabled and unchecked; an empty state set, added
 * last, matches everything else. With neither colour the view keeps its tint.
 */
fun View.applyBackgroundColor(defaultColor: Int?, checkedColor: Int?) {
    if (defaultColor == null && checkedColor == null) return
    val states = mutableListOf<IntArray>()
    val colors = mutableListOf<Int>()
    if (checkedColor != null) {
        intArrayOf(
            -android.R.attr.state_enabled,
            -android.R.attr.state_checked
        ).also {
            states.add(it)
            colors.add(checkedColor)
        }
    }
    if (defaultColor != null) {
        states.add(intArrayOf())
        colors.add(defaultColor)
    }

    // Example: a disabled, unchecked view gets checkedColor, and an enabled one matches the empty
    // set and gets defaultColor.
    ViewCompat.setBackgroundTintList(
        this, ColorStateList(states.toTypedArray(), colors.toIntArray())
    )
}

/**
 * A null colour does nothing, and below API 21 the call has no effect.
 */
fun Activity.updateStatusBarColor(statusBarColor: Int?) {
    statusBarColor?.let {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = this.window
            // Drawing system bar backgrounds and clearing the translucent flag are both needed for
            // `statusBarColor` to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            // Dark status bar icons on light backgrounds, light icons on dark ones
            window.decorView.systemUiVisibility = if (ColorUtils.calculateLuminance(it) < 0.5) {
                // Example: black has luminance 0, which clears the light flag and gives light
                // icons; white has luminance 1, which sets the flag.
                window.decorView.systemUiVisibility and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            } else {
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
            window.statusBarColor = it
        }
    }
}

/**
 * Only the after-change callback is forwarded, with the whole current text as a String.
 */
fun EditText.afterTextChangedListener(listener: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

        override fun afterTextChanged(s: Editable?) {
            listener(s.toString())
        }
    })
}

/**
 * Entries are added in a fixed order, so precedence is: checked and disabled, disabled and
 * unchecked, selected, checked, focused, then default. For example, a view that is enabled,
 * checked and focused gets checkedColor, and a view that is selected and checked gets selectColor.
 * If every argument is null, the list has no entries.
 */
fun createColorStateList(
    defaultColor: Int?,
    uncheckedColor: Int? = null,
    selectColor: Int? = null,
    checkedColor: Int? = null,
    checkedAndDisabledColor: Int? = null,
    focusColor: Int? = null
): ColorStateList {
    val states = mutableListOf<IntArray>()
    val colors = mutableListOf<Int>()

    // Must come before the plain checked entry, or a disabled checked view would match that entry
    // first.
    if (checkedAndDisabledColor != null) {
        intArrayOf(
            -android.R.attr.state_enabled,
            android.R.attr.state_checked
        ).also {
            states.add(it)
            colors.add(checkedAndDisabledColor)
        }
    }

    if (uncheckedColor != null) {
        intArrayOf(
            -android.R.attr.state_enabled,
            -android.R.attr.state_checked
        ).also {
            states.add(it)
            colors.add(uncheckedColor)
        }
    }

    if (selectColor != null) {
        intArrayOf(android.R.attr.state_selected).also {
            states.add(it)
            colors.add(selectColor)
        }
    }

    if (checkedColor != null) {
        intArrayOf(android.R.attr.state_checked).also {
            states.add(it)
            colors.add(checkedColor)
        }
    }

    if (focusColor != null) {
        intArrayOf(android.R.attr.state_focused).also {
            states.add(it)
            colors.add(focusColor)
        }
    }

    // An empty spec matches every state, so this entry stays last to act as the fallback.
    if (defaultColor != null) {
        states.add(intArrayOf())
        colors.add(defaultColor)
    }

    return ColorStateList(states.toTypedArray(), colors.toIntArray())
}
