/*
 * Feeds a RecyclerView with request-history entries. ListAdapter diffs each submitted list using
 * DiffCallback, inflates a history_item row per view holder, and passes each row its item along
 * with the two click callbacks the caller supplied.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import com.quanenix.box.pojo.HistoryPojoItem
import com.quanenix.sfera.R

class RequestHistoryAdapter(
    private val onItemClick: (HistoryPojoItem) -> Unit,
    private val onItemRating: (HistoryPojoItem) -> Unit
): ListAdapter<HistoryPojoItem, RequestHistoryViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: RequestHistoryViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onItemClick, onItemRating)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RequestHistoryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.history_item, parent, false)
        return RequestHistoryViewHolder(view)
    }

    class DiffCallback : DiffUtil.ItemCallback<HistoryPojoItem>() {

        /**
         * Identity is the id alone, so an entry whose fields change but keeps its id is treated as
         * an update in place rather than a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: HistoryPojoItem, newItem: HistoryPojoItem): Boolean {
            // Uses HistoryPojoItem's equals; returning false here makes ListAdapter rebind that
            // row through onBindViewHolder.
            return oldItem == newItem
        }

    }

    companion object {
        val DIFF_CALLBACK = DiffCallback()
    }
}
