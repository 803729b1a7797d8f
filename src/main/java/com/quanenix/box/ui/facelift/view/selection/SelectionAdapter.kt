/*
 * Lists plain strings for the selection dialog, marks one row as selected, and reports the tapped
 * row's position to the function given in the constructor. Items are diffed by string equality, so
 * two equal strings count as the same item.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.sfera.R

class SelectionAdapter(
    private val listener: (Int) -> Unit,
) : ListAdapter<String, ItemViewHolder>(
    object : DiffUtil.ItemCallback<String>() {
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: String, newItem: String) =
            oldItem == newItem
    }
) {
    // Read only in onBindViewHolder. Setting it does not by itself rebind any row.
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.address_selection_item, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        holder.bind(getItem(position), position == selectedPosition)
        // The position captured at bind time is the one reported on click.
        holder.itemView.setOnClickListener { view -> dispatchItemClick(position, view) }
    }

    fun setSelectedPosition(position: Int) {
        selectedPosition = position
    }

    private fun dispatchItemClick(position: Int, view: View) {
        listener.invoke(position)
    }
}
