/*
 * A compound view showing a title, a hint or the chosen string, and an arrow. Tapping it opens a
 * SelectionDialog over the hosting activity. The view holds the item array and selectedIndex.
 * setItems resets the shown choice, and selectItem sets one directly. A dialog pick updates the
 * text, hides the hint, and forwards the index to the SelectionListener. The title and emptyText
 * come from XML attributes read once in init.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import com.quanenix.sfera.R

class SelectionView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs) {

    private var dialog: SelectionDialog? = null

    /**
     * Resolved on each access. It is null when the context chain reaches no AppCompatActivity, and
     * in that case showDialog does nothing.
     */
    private val fragmentManager: FragmentManager?
        get() = context.findActivity()?.supportFragmentManager

    private var items: Array<String> = arrayOf()

    private var listener: SelectionListener? = null

    fun setListener(listener: SelectionListener?) {
        this.listener = listener
    }

    /**
     * -1 means nothing is chosen.
     */
    var selectedIndex = -1

    private val selectionHint by lazy { findViewById<TextView>(R.id.selectionHint) }
    private val selectionItem by lazy { findViewById<TextView>(R.id.selectionItem) }
    private val imageSelectionViewArrow by lazy {
        findViewById<ImageView>(R.id.imageSelectionViewArrow)
    }

    /**
     * Both are read from attributes at construction. Assigning them later does not update the
     * views.
     */
    var title: String? = null
    var emptyText: String? = null

    init {
        val styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.SelectionView)
        title = styledAttributes.getString(R.styleable.SelectionView_title)
        emptyText = styledAttributes.getString(R.styleable.SelectionView_emptyText)
        styledAttributes.recycle()

        LayoutInflater.from(context).inflate(R.layout.address_selection_view, this)

        setOnClickListener(::handleClick)

        val selectionTitle = findViewById<TextView>(R.id.selectionTitle)
        selectionTitle.isVisible = title != null
        selectionTitle.text = title

        // selectedIndex is still -1 at this point, so the hint shows emptyText whenever the
        // attribute is set.
        if (emptyText != null && selectedIndex < 0) {
            selectionHint.text = emptyText
        }
    }

    /**
     * Mirrors the enabled state onto the arrow before applying it to the frame.
     */
    override fun setEnabled(enabled: Boolean) {
        imageSelectionViewArrow.isEnabled = enabled
        super.setEnabled(enabled)
    }

    /**
     * With emptyText set, an empty list shows the hint and a non-empty list clears the choice to
     * -1 with blank text. Without emptyText, the first item is preselected, and an empty list
     * leaves the previous index and text unchanged.
     */
    fun setItems(items: Array<String>) {
        if (emptyText != null) {
            if (items.isEmpty()) {
                selectionHint.isVisible = true
            } else {
                selectedIndex = -1
                selectionItem.text = ""
            }
        } else {
            items.firstOrNull()?.let {
                selectedIndex = 0
                selectionItem.text = it
            }
        }

        this.items = items
    }

    /**
     * Out-of-range indexes, including -1, are ignored and leave the current choice.
     */
    fun selectItem(index: Int) {
        if (index in items.indices) {
            selectedIndex = index
            selectionItem.text = items[selectedIndex]
            selectionHint.isVisible = false
        }
    }

    fun showDialog() {
        // Stops a second sheet from opening while one is still added, for example after a double
        // tap.
        if (dialog?.isAdded == true) return

        fragmentManager?.let { manager ->
            dialog = SelectionDialog.newInstance(
                items = items,
                selectedIndex = selectedIndex,
                listener = SelectionDialog.DialogSelectionListener { index ->
                    if (selectedIndex == index) return@DialogSelectionListener

                    selectedIndex = index
                    selectionItem.text = items[selectedIndex]
                    selectionHint.isVisible = false
                    listener?.onItemSelected(index)
                },
            )
            dialog?.show(manager, "TAG")
        }
    }

    private fun handleClick(view: View) {
        showDialog()
    }
}
