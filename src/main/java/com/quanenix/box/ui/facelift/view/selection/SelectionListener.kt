/*
 * The callback SelectionView invokes with the newly chosen index after a pick in the dialog.
 */
package com.quanenix.box.ui.facelift.view.selection

fun interface SelectionListener {
    fun onItemSelected(index: Int)
}
