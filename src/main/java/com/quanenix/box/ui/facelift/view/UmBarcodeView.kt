/*
 * A scanner view that places its own framing rectangle. With a fixed framing size, it centres a
 * box of that size and lifts it by a dimension resource. Otherwise, it shrinks the visible area by
 * a margin fraction and trims any extra height to make it square.
 */
package com.quanenix.box.ui.facelift.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import com.journeyapps.barcodescanner.BarcodeView
import com.quanenix.sfera.R
import kotlin.math.max
import kotlin.math.min

@Suppress("unused")
class UmBarcodeView(
    context: Context?,
    attrs: AttributeSet?,
) : BarcodeView(context, attrs) {

    private val bottomMargin: Int =
        context?.resources?.getDimension(R.dimen.barcode_view_bot_margin)?.toInt() ?: 0

    /**
     * Fixed-size example: a 1080x1920 area with a 600x600 frame is inset by 240 and 660, giving a
     * centred 600x600 box, which is then shifted up by bottomMargin.
     */
    override fun calculateFramingRect(rect: Rect?, containingRect: Rect?): Rect {
        val intersection = Rect(rect)
        containingRect?.let {
            intersection.intersect(it)
        }

        framingRectSize?.let {
            intersection.inset(
                max(0, (intersection.width() - it.width) / 2),
                max(0, (intersection.height() - it.height) / 2),
            )

            // Move the framing rect up by the bottom margin
            intersection.top -= bottomMargin
            intersection.bottom -= bottomMargin

            return intersection
        }

        // Uses the shorter side times marginFraction, so both axes get the same inset.
        val margin = min(
            intersection.width() * marginFraction,
            intersection.height() * marginFraction,
        ).toInt()
        intersection.inset(margin, margin)

        // Only height is trimmed, so a tall area becomes square and a wide area keeps its width.
        if (intersection.height() > intersection.width()) {
            intersection.inset(
                0,
                (intersection.height() - intersection.width()) / 2,
            )
        }

        return intersection
    }
}
