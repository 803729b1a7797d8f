/*
 * A constraint layout that fills its background with the style's background color when it is
 * built, except for layouts named "messageCell".
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.backgroundColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmConstraintLayout(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    init {
        // A null style name is not "messageCell", so unnamed layouts are also recolored.
        if (context.getStyleName(attrs) != "messageCell") {
            setBackground(StyleRepository.getInstance()?.getStyle()?.backgroundColor())
        }
    }

    private fun setBackground(bgColor: Int?) {
        // A null color leaves the background from XML untouched.
        bgColor?.let { setBackgroundColor(bgColor) }
    }
}
