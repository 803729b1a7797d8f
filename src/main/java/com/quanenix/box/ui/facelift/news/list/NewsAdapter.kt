/*
 * Shows News items in a RecyclerView and diffs new lists by id and equality. A row tap first
 * passes the item to the listener. It then sets the item's read field to 1 on the object itself
 * and asks for that row to be redrawn.
 */
package com.quanenix.box.ui.facelift.news.list

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.News
import com.quanenix.sfera.R

class NewsAdapter(
    private val listener: (News) -> Unit
) : ListAdapter<News, NewsItemHolders>(NewsDiffCallback) {

    override fun onBindViewHolder(holder: NewsItemHolders, position: Int) {
        val item = getItem(position)
        holder.itemView.setOnClickListener {
            listener.invoke(item)
            // Mark the item as read and redraw its row
            item.read = 1
            // The position is read when the tap happens, since the row may have moved after later
            // list updates.
            notifyItemChanged(holder.adapterPosition)
        }
        holder.bind(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsItemHolders {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.facelift_news_item, parent, false)
        return NewsItemHolders(itemView)
    }

    companion object NewsDiffCallback : DiffUtil.ItemCallback<News>() {
        override fun areContentsTheSame(oldItem: News, newItem: News): Boolean {
            // Relies on News equality, so a change to any compared field makes the row rebind.
            return oldItem == newItem
        }

        /**
         * Items with the same id are treated as the same row, so an update shows as a change
         * rather than a removal and an insertion.
         */
        override fun areItemsTheSame(oldItem: News, newItem: News): Boolean {
            return oldItem.id == newItem.id
        }
    }
}
