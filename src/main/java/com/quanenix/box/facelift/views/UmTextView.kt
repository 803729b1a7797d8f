/*
 * A text view that picks its text color by style name. "primaryText" uses the style's text color
 * and "secondaryText" uses its secondary text color.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.getStyleName
import com.quanenix.box.facelift.extensions.secondaryTextColor
import com.quanenix.box.facelift.extensions.textColor

class UmTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    init {
        // A null name or any other name leaves the text color from XML unchanged.
        context.getStyleName(attrs)?.let { name ->
            if (name == "primaryText") {
                StyleRepository.getInstance()?.getStyle()?.textColor()?.let {
                    // The single-int overload gives the same color in every state.
                    this.setTextColor(it)
                }
            } else if (name == "secondaryText") {
                StyleRepository.getInstance()?.getStyle()?.secondaryTextColor()?.let {
                    this.setTextColor(it)
                }
            }
        }
    }
}
