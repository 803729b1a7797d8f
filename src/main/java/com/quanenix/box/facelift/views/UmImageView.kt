/*
 * An image view that tints its image with the primary button color when its style name is
 * "tintedImage". Nothing changes if the style or color is missing.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.ImageViewCompat
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.getStyleName

class UmImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    init {
        if (context.getStyleName(attrs) == "tintedImage") {
            StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
                // A one-color list, so every state gets the same tint.
                ImageViewCompat.setImageTintList(this, ColorStateList.valueOf(it))
            }
        }
    }
}
