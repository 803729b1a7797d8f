/*
 * Binds one phone book entry by writing its name and phone into the row's text views. Its click
 * hands the phone to the adapter's listener, which opens the call dialog.
 */
package com.quanenix.box.ui.facelift.phonebook.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.PhoneBookItem
import com.quanenix.box.ui.facelift.phonebook.PhoneBookAdapter

class PhoneBookItemViewHolder(
        itemView: View,
        private val listener: PhoneBookAdapter.OnPhoneClickListener
) : PhoneBookViewHolder<PhoneBookItem>(itemView) {

    override fun bind(item: PhoneBookItem) {
        itemView.findViewById<AppCompatTextView>(ViewIds.catalogTitle).text = item.name
        itemView.findViewById<AppCompatTextView>(ViewIds.catalogPhone).text = item.phone
        // The listener is set again on each bind, so a recycled row reports the item it now shows.
        itemView.setOnClickListener {
            listener.onPhoneSelected(item.phone)
        }
    }
}
