/*
 * Backs a list of incident cards. Each card shows an image loaded by Glide with rounded corners,
 * the system, the organisation and a date range. While the image loads, the system's colour from
 * IncidentFormatter is shown instead. A tap on a card passes that card's IncidentItem to the
 * callback given in the constructor.
 */
package com.quanenix.box.ui.facelift.incidents

import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.IncidentItem
import com.quanenix.sfera.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainIncidentAdapter(
    private val itemClickListener: (item: IncidentItem) -> Unit
) : ListAdapter<IncidentItem, MainIncidentAdapter.MainIncidentViewHolder>(DiffCallback) {

    /**
     * As in the other incident adapter, both checks compare only the id. Changes to other fields
     * of an item with the same id do not trigger a rebind.
     */
    companion object DiffCallback : DiffUtil.ItemCallback<IncidentItem>() {
        override fun areItemsTheSame(oldItem: IncidentItem, newItem: IncidentItem) = areContentsTheSame(oldItem, newItem)

        override fun areContentsTheSame(oldItem: IncidentItem, newItem: IncidentItem) =
            oldItem.id == newItem.id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainIncidentViewHolder =
        LayoutInflater.from(parent.context).inflate(R.layout.main_accident_item, parent, false)
            .run(::MainIncidentViewHolder)

    override fun onBindViewHolder(holder: MainIncidentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class MainIncidentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener(::handleItemClick)
        }

        private fun handleItemClick(view: View) {
            // Clicks that arrive while the card has no adapter position, such as during removal,
            // are dropped before getItem is called.
            if (adapterPosition == RecyclerView.NO_POSITION) return
            val item = getItem(adapterPosition)
            itemClickListener(item)
        }

        fun bind(item: IncidentItem) {
            // RESOURCE caches the transformed, rounded bitmap on disk, not the source image. The
            // corner radius is read in pixels from the dimension and truncated to an Int.
            Glide.with(itemView.context)
                .load(item.img)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(itemView.context.resources.getDimension(R.dimen.photo_corner_radius).toInt())))
                .placeholder(ColorDrawable(IncidentFormatter.getSystemColor(item.system)))
                .into(itemView.findViewById<ImageView>(ViewIds.mainIncidentImg))

            itemView.findViewById<TextView>(ViewIds.incidentSystem).text = item.system
            itemView.findViewById<TextView>(ViewIds.contractor).text = item.org
            // Dates use the same day-month-year form as the list rows. A null date becomes an
            // empty string on its side of the dash.
            itemView.findViewById<TextView>(ViewIds.incidentDates).text =
                "${item.planOff.formatDate()}-${item.planOn.formatDate()}"
        }

        private fun Date?.formatDate() =
            if (this == null) "" else SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(
                this

            )
    }
}
