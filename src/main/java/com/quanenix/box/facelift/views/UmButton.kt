/*
 * A Material button that colors its background and text from the shared style when it is built. It
 * picks the palette from the style name in its layout attributes. If the repository or its style
 * is null, nothing is applied and the button keeps its theme colors.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.google.android.material.button.MaterialButton
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.applyBackgroundColor
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.buttonPrimaryDisabledColor
import com.quanenix.box.facelift.extensions.buttonSecondaryColor
import com.quanenix.box.facelift.extensions.buttonSecondaryDisabledColor
import com.quanenix.box.facelift.extensions.buttonTextColor
import com.quanenix.box.facelift.extensions.buttonTextDisabledColor
import com.quanenix.box.facelift.extensions.createColorStateList
import com.quanenix.box.facelift.extensions.getStyleName

class UmButton(context: Context, private val attrs: AttributeSet?) : MaterialButton(context, attrs) {

    init { applyStyle() }

    private fun applyStyle() {
        StyleRepository.getInstance()?.getStyle()?.let { style ->
            val styleName = context.getStyleName(attrs)
            // A "gpayButton" is always black, a "secondaryButton" uses the secondary palette, and
            // any other name, including a null name, uses the primary one. For example, a plain
            // button with no style name gets the primary colors.
            val bgColor: Int? = when (styleName) {
                "gpayButton" -> Color.BLACK
                "secondaryButton" -> style.buttonSecondaryColor()
                else -> style.buttonPrimaryColor()
            }
            // The disabled color is chosen by the same three-way rule, so enabled and disabled
            // colors always come from the same palette.
            val bgDisabledColor: Int? = when (styleName) {
                "gpayButton" -> Color.BLACK
                "secondaryButton" -> style.buttonSecondaryDisabledColor()
                else -> style.buttonPrimaryDisabledColor()
            }
            // Either color may be null here; it is passed on as is.
            applyBackgroundColor(bgColor, bgDisabledColor)

            // The style name is read again, and a "gpayButton" keeps its own text color.
            if (context.getStyleName(attrs) != "gpayButton") {
                style.buttonTextColor()?.let {
                    // Text is recolored only when the enabled text color is non-null; the disabled
                    // text color may still be null.
                    setTextColor(createColorStateList(it, style.buttonTextDisabledColor()))
                }
            }
        }
    }
}
