/*
 * Renders downloadable items as rows. Each row shows either a plain name that starts a download
 * when tapped or a link to the item's URL. Rows are diffed by equality. Tapping a downloadable
 * document hands its download URL back through the constructor's callback.
 */
package com.quanenix.box.ui.facelift.documents

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.DocumentPojo
import com.quanenix.box.pojo.Downloadable
import com.quanenix.box.pojo.GalleryPojo
import com.quanenix.box.pojo.Space
import com.quanenix.box.util.setHtmlText
import com.quanenix.sfera.R

class DocumentsAdapter(
    private val downloadListener: (String) -> Unit
) : ListAdapter<Downloadable, DocumentsAdapter.DocumentViewHolder>(DIFF_CALLBACK) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DocumentViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_document,
                parent,
                false
            )
        )

    override fun onBindViewHolder(holder: DocumentViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class DocumentViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bind(document: Downloadable) {
            // Visibility is set on every bind because holders are recycled; INVISIBLE rather than
            // GONE keeps the text's space in the row for a Space item.
            itemView.findViewById<TextView>(ViewIds.docName).visibility =
                if (document is Space) View.INVISIBLE else View.VISIBLE

            if (document is GalleryPojo || !document.canDownload()) {
                itemView.findViewById<TextView>(ViewIds.docName).setHtmlText(
                    "<a href=\"${document.downloadUrl()}\">${document.downloadUrl()}</a>"
                )
                // Clears any download listener left on this recycled holder by an earlier item, so
                // a link row does not start a download.
                itemView.setOnClickListener(null)
            } else {
                (document as? DocumentPojo)?.apply {
                    itemView.findViewById<TextView>(ViewIds.docName).text =
                        this.name.takeIf { it.isNullOrBlank().not() } ?: this.url

                    itemView.setOnClickListener {
                        downloadListener.invoke(document.downloadUrl())
                    }
                }
            }
        }
    }

    private class DiffItemCallback : DiffUtil.ItemCallback<Downloadable>() {
        override fun areItemsTheSame(oldItem: Downloadable, newItem: Downloadable): Boolean {
            // Identity is plain equality, so an item whose contents change counts as a different
            // item and is animated as a removal plus an insertion.
            return areContentsTheSame(oldItem, newItem)
        }

        override fun areContentsTheSame(oldItem: Downloadable, newItem: Downloadable): Boolean {
            return oldItem == newItem
        }
    }

    companion object {
        private val DIFF_CALLBACK = DiffItemCallback()
    }
}
