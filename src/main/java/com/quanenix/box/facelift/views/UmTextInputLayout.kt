/*
 * A text input layout that sets its default hint color from the style's secondary text color when
 * it is built.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.createColorStateList
import com.quanenix.box.facelift.extensions.secondaryTextColor

class UmTextInputLayout(context: Context, attrs: AttributeSet?) :
    TextInputLayout(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.secondaryTextColor()?.let {
            // Nothing changes when the style or the color is null.
            this.defaultHintTextColor = createColorStateList(it)
        }
    }
}
