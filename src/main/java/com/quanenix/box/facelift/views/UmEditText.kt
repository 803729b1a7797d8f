/*
 * An edit text that, only when its style name is "indicator", draws its text in the primary button
 * color and hides its background.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.ViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmEditText(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    init {
        // Edit texts with any other name, or none, are left unchanged.
        if (context.getStyleName(attrs) == "indicator") {
            StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
                setTextColor(ColorStateList.valueOf(it))
            }

            // The background tint and mode are set even when no style is available. A transparent
            // tint with SRC_IN makes every drawn pixel of the background transparent.
            ViewCompat.setBackgroundTintMode(this, PorterDuff.Mode.SRC_IN)
            ViewCompat.setBackgroundTintList(this, ColorStateList.valueOf(Color.TRANSPARENT))
        }
    }
}
