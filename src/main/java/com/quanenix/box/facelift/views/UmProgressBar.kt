/*
 * A progress bar that, when it is built, filters its indeterminate drawable to the primary button
 * color, if a style and that color exist.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.ProgressBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmProgressBar(context: Context?, attrs: AttributeSet?) : ProgressBar(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            // Only the indeterminate drawable is filtered. SRC_IN keeps the drawable's shape but
            // replaces its color.
            this.indeterminateDrawable.setColorFilter(
                it,
                PorterDuff.Mode.SRC_IN
            )
        }
    }
}
