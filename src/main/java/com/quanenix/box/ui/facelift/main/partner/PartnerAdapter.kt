/*
 * Shows partners in a RecyclerView list, each row with the partner's name and a rounded-corner
 * image loaded through Glide. Clicking a row passes its current PartnerItem to the clickEvent
 * callback given to the constructor. Every bind also logs a "show_partner" analytics event, so a
 * row that scrolls out and back in is counted again. ListAdapter compares the lists it is given
 * through the private DiffCallback, so only items that changed by id or content are rebound.
 */
package com.quanenix.box.ui.facelift.main.partner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.sfera.R

class PartnerAdapter(
    private val clickEvent: (PartnerItem) -> Unit
) : ListAdapter<PartnerItem, PartnerAdapter.PartnerViewHolder>(DIFF_CALLBACK) {

    override fun onBindViewHolder(holder: PartnerViewHolder, position: Int) {
        // The item comes from the list most recently given to the adapter.
        val partner = getItem(position)
        holder.bind(partner)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PartnerViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.main_parnter_item, parent, false)
        return PartnerViewHolder(itemView)
    }

    inner class PartnerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            // The listener is set once per holder instead of on every bind, so recycled holders
            // reuse it.
            itemView.setOnClickListener {
                // The position is read at click time, not bind time, so a click still maps to the
                // current item after the list shifts; a tap while it is unknown is let go.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                val partner = getItem(adapterPosition)
                clickEvent(partner)
            }
        }

        fun bind(partner: PartnerItem) {
            itemView.findViewById<TextView>(ViewIds.mainPartnerTitle).text = partner.name
            itemView.findViewById<ImageView>(ViewIds.mainPartnerImg).let {
                // DiskCacheStrategy.ALL keeps both the downloaded source and the transformed
                // bitmap on disk.
                Glide.with(itemView.context)
                    .load(partner.imgUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                itemView.context.resources
                                    .getDimension(R.dimen.photo_corner_radius).toInt()
                            )
                        )
                    )
                    .into(it)
            }

            // This runs on every bind, including rebinds after a content change.
            trackPartnerShown(partner.name, partner.id)
        }

        private fun trackPartnerShown(partnerTitle: String, partnerId: Long) {
            // The bundle carries a fixed app name along with the partner's title and id, so events
            // can be grouped per partner.
            Firebase.analytics.logEvent("show_partner",
                bundleOf(
                    "app_name" to "exampleapp",
                    "partner_title" to partnerTitle,
                    "partner_id" to partnerId
                )
            )
        }
    }

    companion object {

        /**
         * One shared callback object serves every adapter instance.
         */
        private val DIFF_CALLBACK = DiffCallback

        // Items are the same partner by id; their contents are the same when every field is equal.
        private object DiffCallback : DiffUtil.ItemCallback<PartnerItem>() {
            override fun areItemsTheSame(oldItem: PartnerItem, newItem: PartnerItem): Boolean {
                // Equal ids let DiffUtil treat an entry as moved or updated instead of removed and
                // inserted.
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: PartnerItem, newItem: PartnerItem): Boolean {
                // Relies on PartnerItem's equals; a false result makes the row rebind.
                return oldItem == newItem
            }
        }

    }

}
