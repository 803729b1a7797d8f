/*
 * Hooks into AppCompat inflation so that selected widget tags in layouts become the Um view
 * subclasses, which take the same context and attributes. A tag is matched exactly against a
 * class's canonical name, so only fully qualified tags match here, apart from the framework
 * ProgressBar, which is matched by its simple name. Any unmatched tag makes the `when` yield null,
 * and the elvis then hands the tag to the superclass's own `createView`. Plain TextView tags reach
 * `createTextView` instead, which also returns the themed text view.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatViewInflater
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRatingBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.quanenix.box.facelift.views.UmButton
import com.quanenix.box.facelift.views.UmCheckBox
import com.quanenix.box.facelift.views.UmConstraintLayout
import com.quanenix.box.facelift.views.UmEditText
import com.quanenix.box.facelift.views.UmImageView
import com.quanenix.box.facelift.views.UmProgressBar
import com.quanenix.box.facelift.views.UmRatingBar
import com.quanenix.box.facelift.views.UmTextInputEditText
import com.quanenix.box.facelift.views.UmTextView
import com.quanenix.box.facelift.views.UmToolbar

class ThemesViewInflater : AppCompatViewInflater() {

    /**
     * Example: the tag "com.google.android.material.button.MaterialButton" equals MaterialButton's
     * canonical name and yields UmButton, while a tag "MaterialButton" matches no branch and falls
     * to the superclass.
     */
    override fun createView(
        context: Context,
        name: String?,
        attrs: AttributeSet?
    ): View? = when (name) {
        MaterialButton::class.java.canonicalName -> UmButton(context, attrs)
        ConstraintLayout::class.java.canonicalName -> UmConstraintLayout(context, attrs)
        Toolbar::class.java.canonicalName -> UmToolbar(context, attrs)
        TextInputEditText::class.java.canonicalName -> UmTextInputEditText(context, attrs)
        AppCompatTextView::class.java.canonicalName -> UmTextView(context, attrs)
        AppCompatCheckBox::class.java.canonicalName -> UmCheckBox(context, attrs)
        AppCompatImageView::class.java.canonicalName -> UmImageView(context, attrs)
        // Framework widgets are inflated by their simple tag name
        ProgressBar::class.java.simpleName -> UmProgressBar(context, attrs)
        AppCompatEditText::class.java.canonicalName -> UmEditText(context, attrs)
        AppCompatRatingBar::class.java.canonicalName -> UmRatingBar(context, attrs)
        else -> null
    } ?: super.createView(context, name, attrs)

    /**
     * AppCompat's inflater calls this for plain TextView tags, so they get UmTextView just as
     * fully qualified AppCompatTextView tags do.
     */
    override fun createTextView(context: Context, attrs: AttributeSet?): AppCompatTextView =
        UmTextView(context, attrs)

}
