/*
 * A rating bar that recolors one layer of its progress drawable with the primary button color when
 * it is built.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRatingBar
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor

class UmRatingBar(context: Context, attrs: AttributeSet?) : AppCompatRatingBar(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            // A safe cast, so a progress drawable that is not a LayerDrawable gives null and
            // nothing is recolored.
            val drawable = this.progressDrawable as? LayerDrawable

            // Only the layer at index 2, the third one, is filtered; the other layers keep their
            // colors.
            drawable?.getDrawable(2)?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
    }
}
