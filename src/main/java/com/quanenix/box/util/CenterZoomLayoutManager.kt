/*
 * Horizontal list layout that shrinks and fades each child by its distance from the list's centre
 * after every horizontal scroll; a child at the centre keeps full size, and one farther out than
 * the focus range drops to 0.65.
 */
package com.quanenix.box.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.min

/**
 * {@link LayoutManager}, which views that are nearby center, gets to full size.
 * Views farther from the center are scaled down and faded.
 */
class CenterZoomLayoutManager: LinearLayoutManager {

    private val scaleReduction: Float = 0.35f
    private val focusRange: Float = 0.2f

    constructor(context: Context, orientation: Int, reverseLayout: Boolean) : super(context, orientation, reverseLayout)


    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        // Zero is the horizontal orientation; a vertical list reports no horizontal scroll and its
        // children are left untouched.
        if (orientation == 0) {

            val scrolled = super.scrollHorizontallyBy(dx, recycler, state)

            val mid = width / 2f
            val d0 = focusRange * mid
            val d1 = 1f - scaleReduction
            for (i in 0 until childCount) {
                val child = getChildAt(i)!!
                val childMid = (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f
                // Works out to 1 - 0.35 * min(d0, distance) / d0; with width 1000, d0 is 100, so a
                // child 50 px off centre gets 0.825.
                val scale = (d1 - 1f) * (min(d0, abs(mid - childMid)) - 0) / (d0 - 0) + 1f

                // When the width is zero, d0 is zero and the division gives NaN, so the child's
                // values are left as they were.
                if (!scale.isNaN()) {
                    child.scaleX = scale
                    child.scaleY = scale
                    child.alpha = scale
                }
            }
            return scrolled

        } else {

            return 0

        }

    }

}
