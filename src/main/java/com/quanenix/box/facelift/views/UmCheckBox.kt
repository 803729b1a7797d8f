/*
 * A checkbox that tints its box with the style's primary button color when it is built, and only
 * when a style and that color exist.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.widget.CompoundButtonCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmCheckBox(context: Context, attrs: AttributeSet?) : AppCompatCheckBox(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            style.buttonPrimaryColor()?.let {
                // valueOf gives a one-color list, so checked, unchecked and disabled boxes all get
                // the same tint.
                CompoundButtonCompat.setButtonTintList(this, ColorStateList.valueOf(it))
            }
        }
    }
}
