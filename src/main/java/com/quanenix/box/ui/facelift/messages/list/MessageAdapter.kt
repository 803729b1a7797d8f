/*
 * Renders Message rows in a RecyclerView through a ListAdapter. DiffUtil matches rows by id and
 * compares their contents with Message's equals. On a row click, the caller's callback receives
 * the message first. The adapter then sets that message's read flag to 1 in place and asks
 * RecyclerView to redraw only that row.
 */
package com.quanenix.box.ui.facelift.messages.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.Message
import com.quanenix.box.ui.facelift.messages.list.viewholder.MessageViewHolder
import com.quanenix.sfera.R

/**
 * clickListener is invoked once per row click, before the item is marked read locally.
 */
class MessageAdapter(private val clickListener: (Message) -> Unit) :
    ListAdapter<Message, MessageViewHolder>(MessageDiffCallback) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MessageViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.facelift_message_item, parent, false)
        return MessageViewHolder(view)
    }

    override fun onBindViewHolder(holder: MessageViewHolder, position: Int) {
        val message = getItem(position)
        // Position is read at click time, so a row moved without a rebind refreshes its own place.
        holder.itemView.setOnClickListener {
            onItemClicked(
                this,
                message,
                holder.adapterPosition,
                it
            )
        }
        holder.bind(message)
    }

    private fun onItemClicked(
        adapter: MessageAdapter, message: Message, position: Int, view: View
    ) {
        // This runs before read is set to 1. The fragment's handler reaches
        // MessagesViewModel.markAsRead, which calls the repository only while read != 1, so
        // swapping these lines would skip that call.
        adapter.clickListener(message)
        message.read = 1
        // Redraws just the clicked row so holder.bind can show the new read state.
        adapter.notifyItemChanged(position)
    }

    /**
     * The companion object doubles as the diff callback handed to the ListAdapter constructor.
     */
    companion object MessageDiffCallback : DiffUtil.ItemCallback<Message>() {

        override fun areItemsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: Message, newItem: Message): Boolean {
            return oldItem == newItem
        }
    }
}
