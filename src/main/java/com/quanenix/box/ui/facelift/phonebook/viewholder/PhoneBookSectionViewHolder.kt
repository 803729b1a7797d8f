/*
 * Binds a section header row by writing the group's name into its title view. It has no click
 * handling.
 */
package com.quanenix.box.ui.facelift.phonebook.viewholder

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.PhoneBook

class PhoneBookSectionViewHolder(
        itemView: View
) : PhoneBookViewHolder<PhoneBook>(itemView) {

    override fun bind(item: PhoneBook) {
        itemView.findViewById<AppCompatTextView>(ViewIds.catalogGroupTitle).text = item.name
    }
}
