/*
 * A text input edit text that sets its text to the style's text color, for every state, when it is
 * built.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.textColor

class UmTextInputEditText(context: Context, attrs: AttributeSet?) :
    TextInputEditText(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.textColor()?.let {
            this.setTextColor(ColorStateList.valueOf(it))
        }
    }
}
