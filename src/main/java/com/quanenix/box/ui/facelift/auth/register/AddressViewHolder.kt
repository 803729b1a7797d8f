/*
 * Fills one address row with the full address text, a counter label built from the row's adapter
 * position plus one, and a delete button that reports the current position when tapped.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.models.UserAddress
import com.quanenix.sfera.R

class AddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: UserAddress, onDelete: (Int) -> Unit) {
        itemView.findViewById<AppCompatTextView>(ViewIds.addressText).text = item.full
        itemView.findViewById<AppCompatTextView>(ViewIds.addressCounter).text =
            itemView.context.getString(R.string.address) + " ${adapterPosition + 1}:"
        itemView.findViewById<LinearLayout>(ViewIds.deleteAddressBtn).setOnClickListener {
            onDelete(adapterPosition)
        }
    }
}
