/*
 * Backs the full incident list. Each row shows the system, a short date range, the address parsed
 * as HTML, the comment text and a colour strip chosen by IncidentFormatter. A tap on a row passes
 * that row's IncidentItem to the callback given in the constructor.
 */
package com.quanenix.box.ui.facelift.incidents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.IncidentItem
import com.quanenix.sfera.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class IncidentListAdapter(
        private val itemClickListener: (item: IncidentItem) -> Unit
) : ListAdapter<IncidentItem, IncidentListAdapter.IncidentViewHolder>(DiffCallback) {

    /**
     * Both checks compare only the id. An item whose id is unchanged counts as the same and
     * unchanged, so edits to its other fields do not rebind its row.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<IncidentItem>() {
        override fun areItemsTheSame(oldItem: IncidentItem, newItem: IncidentItem) =
                areContentsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: IncidentItem, newItem: IncidentItem) =
                oldItem.id == newItem.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IncidentViewHolder =
            LayoutInflater.from(parent.context).inflate(R.layout.incident_list_item, parent, false).run(::IncidentViewHolder)

    override fun onBindViewHolder(holder: IncidentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class IncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(::handleItemClick)
        }

        private fun handleItemClick(view: View) {
            // The position is NO_POSITION while the row is being removed or the list is between
            // layouts. The click is ignored then, so getItem is never called with -1.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = getItem(adapterPosition)
            itemClickListener(item)
        }

        fun bind(item: IncidentItem) {
            itemView.findViewById<TextView>(ViewIds.incidentSystem).text = item.system
            // Each null date becomes an empty string, so two null dates show just "-".
            itemView.findViewById<TextView>(ViewIds.incidentDate).text = "${item.planOff.formatDate()}-${item.planOn.formatDate()}"
            itemView.findViewById<TextView>(ViewIds.incidentAddresses).text = IncidentFormatter.parseHtml(item.address)
            // Unlike the address, the comment is shown as plain text here, with no HTML parsing.
            itemView.findViewById<TextView>(ViewIds.incidentDescription).text = item.comment
            itemView.findViewById<View>(ViewIds.systemColor).setBackgroundColor(IncidentFormatter.getSystemColor(item.system))
        }

        /**
         * Only a two-digit day, month and year are shown, with no time.
         */
        private fun Date?.formatDate() = if (this == null) "" else SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(this)
    }
}
