/*
 * Shows a list of date strings as tappable items, each tinted with the style's primary button
 * color and flanked by left and right arrows. ListAdapter compares submitted lists by the string
 * values. Each view holder reports a tap to the constructor's lambda as an adapter position. bind
 * hides the left arrow on the first position and the right arrow on the last, judged against the
 * current item count.
 */
package com.quanenix.box.ui.facelift.invoice

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.facelift.StyleRepository
import com.quanenix.box.facelift.extensions.buttonPrimaryColor
import com.quanenix.sfera.R

/**
 * clickListener receives only the position, not the date string, so the caller must index into the
 * same list it submitted.
 */
class DateSelectorAdapter(private val clickListener:(position: Int) -> Unit) : ListAdapter<String, DateSelectorAdapter.DateViewHolder>(
    DateDiffCallback
) {
    override fun onBindViewHolder(holder: DateViewHolder, position: Int) {
        holder.bind(getItem(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateViewHolder {
        return DateViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.date_selectior_item,
                parent,
                false
            )
        )
    }

    companion object DateDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Strings carry no separate id, so identity falls back to equality, and an edited date
         * string is diffed as a removal plus an insertion rather than a change.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String): Boolean = areContentsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: String, newItem: String): Boolean = oldItem == newItem
    }

    inner class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                // The position is read at click time rather than at bind time, so it stays correct
                // after the list changes; a tap while it is unknown is let go.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                clickListener(adapterPosition)
            }
        }
        fun bind(data: String, position: Int) {
            // The tint is applied on every bind. If the repository instance, its style or the
            // color is null, the fixed fallback color is used.
            ViewCompat.setBackgroundTintList(
                itemView,
                ColorStateList.valueOf(
                    StyleRepository.getInstance()?.getStyle()?.buttonPrimaryColor()?: Color.parseColor(
                        "#1C71B7"
                    )
                )
            )
            itemView.findViewById<TextView>(ViewIds.dateText).text = data
            // With a single item, position 0 is also itemCount - 1, so both arrows are hidden.
            // INVISIBLE keeps each arrow's space, so the row width does not change.
            if (position == itemCount -1 ) {
                itemView.findViewById<ImageView>(ViewIds.arrow_right).visibility = View.INVISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.arrow_right).visibility = View.VISIBLE
            }
            if (position != 0) {
                itemView.findViewById<ImageView>(ViewIds.arrow_left).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(ViewIds.arrow_left).visibility = View.INVISIBLE
            }
        }
    }

}
