/*
 * Fills one message row from a Message: the background shows whether it has been read, and the
 * date and title are copied unchanged.
 */
package com.quanenix.box.ui.facelift.messages.list.viewholder

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.Message
import com.quanenix.sfera.R

class MessageViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    fun bind(item: Message) {
        // Only a read value of exactly 1 counts as read; 0 or any other number gets the unread
        // background.
        itemView.findViewById<ConstraintLayout>(ViewIds.messageRoot).setBackgroundResource(
            if (item.read != 1) R.drawable.message_unreaded_bg else R.drawable.message_readed_bg
        )
        itemView.findViewById<TextView>(ViewIds.messageDate).text = item.date
        itemView.findViewById<TextView>(ViewIds.messageTitle).text = item.title
    }
}
