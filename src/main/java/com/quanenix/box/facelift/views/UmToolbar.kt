/*
 * A toolbar that, when it is built, colors its title, background and navigation icon from the
 * shared style and makes its title bold. Each color is looked up separately and skipped on its own
 * when it is null. Only views that already exist at construction are affected.
 */
package com.quanenix.box.facelift.views

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.box.facelift.extensions.toolbarBgColor
import com.quanenix.box.facelift.extensions.toolbarTextColor

class UmToolbar(context: Context, attrs: AttributeSet?) : Toolbar(context, attrs) {

    init {
        StyleRepository.getInstance()?.getStyle()?.toolbarTextColor()?.let { setTitleTextColor(it) }
        StyleRepository.getInstance()?.getStyle()?.toolbarBgColor()?.let { setBackgroundColor(it) }
        StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?.let {
            // Only an icon already set through attributes is filtered; an icon set after
            // construction keeps its own color.
            navigationIcon?.setColorFilter(it, PorterDuff.Mode.SRC_ATOP)
        }
        // The title is bolded only if a title view already exists here; otherwise the call is
        // skipped through the null.
        this.getTitleView()?.typeface = Typeface.DEFAULT_BOLD
    }

    // The title view only exists once a title has been set, so it may be missing.
    private fun getTitleView(): TextView? {
        // The first TextView among the children, in child order, is returned, whatever text it
        // holds; null when there is none.
        var tv: TextView? = null
        for (v in children) {
            if (v is TextView) {
                tv = v
                break
            }
        }
        return tv
    }
}
