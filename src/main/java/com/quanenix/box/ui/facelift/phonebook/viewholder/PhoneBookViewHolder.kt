/*
 * Base holder for the phone book list, typed by the kind of list item it binds.
 */
package com.quanenix.box.ui.facelift.phonebook.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ui.facelift.phonebook.PhoneBookListItem

abstract class PhoneBookViewHolder<T : PhoneBookListItem>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(item: T)
}
