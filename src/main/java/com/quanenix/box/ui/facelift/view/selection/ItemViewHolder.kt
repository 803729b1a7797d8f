/*
 * Binds one row of the selection list: it shows the item text, and the check mark only on the
 * selected row.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looks the views up on every bind. A false isSelected makes the check GONE.
     */
    fun bind(item: String, isSelected: Boolean) {
        itemView.findViewById<AppCompatTextView>(com.quanenix.box.ViewIds.addressText)
            .text = item
        itemView.findViewById<AppCompatImageView>(com.quanenix.box.ViewIds.addressCheck)
            .isVisible = isSelected
    }
}
