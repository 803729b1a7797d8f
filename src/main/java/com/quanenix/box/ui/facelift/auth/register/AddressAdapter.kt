/*
 * Shows the registration address list in a RecyclerView: a ListAdapter diffed by each address's sc
 * value inflates one row per item and binds it through AddressViewHolder. A delete tap reports the
 * row position to the onDelete callback given at construction, then redraws every row.
 */
package com.quanenix.box.ui.facelift.auth.register

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.models.UserAddress
import com.quanenix.sfera.R

class AddressAdapter(
    private val onDelete: (Int) -> Unit
) : ListAdapter<UserAddress, AddressViewHolder>(AddressDiffCallback) {

    /**
     * Both checks compare only sc, so addresses with equal sc values are treated as the same,
     * unchanged item.
     */
    companion object AddressDiffCallback : DiffUtil.ItemCallback<UserAddress>() {

        override fun areItemsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
            return areContentsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: UserAddress, newItem: UserAddress): Boolean {
            return oldItem.sc == newItem.sc
        }
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        getItem(position).let {
            holder.bind(it) { index ->
                onDelete(index)
                // Rebinding every row refreshes the position-based counter labels, since removing
                // one row shifts the number on each row after it.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_address_facelift, parent, false)

        return AddressViewHolder(view)
    }
}
