/*
 * Binds one request-history row: the date, status, name and id text, plus a rating button that is
 * shown only when the item needs rating. Tapping the button always asks for rating. Tapping the
 * row asks for rating only if the item also has the FULFILLED_STATUS status, and otherwise opens
 * the item through onClick.
 */
package com.quanenix.box.ui.facelift.request.history

import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.HistoryPojoItem

class RequestHistoryViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {

    fun bind(item: HistoryPojoItem, onClick: (HistoryPojoItem) -> Unit, onRating: (HistoryPojoItem) -> Unit) {
        itemView.findViewById<AppCompatTextView>(ViewIds.requestDate).text = item.ts
        // Visibility and listeners are reset on every bind because recycled views keep the state
        // of their previous item.
        itemView.findViewById<MaterialButton>(ViewIds.btnRequestHistory).visibility = if (item.isNeedRating) View.VISIBLE else View.GONE
        itemView.findViewById<MaterialButton>(ViewIds.btnRequestHistory).setOnClickListener { onRating.invoke(item) }
        itemView.setOnClickListener {
            if (item.isNeedRating && item.status == FULFILLED_STATUS) {
                onRating.invoke(item)
            } else {
                onClick.invoke(item)
            }
        }
        itemView.findViewById<AppCompatTextView>(ViewIds.requestStatus).text = item.status
        itemView.findViewById<AppCompatTextView>(ViewIds.requestDetail).text = item.name
        itemView.findViewById<AppCompatTextView>(ViewIds.requestNumber).text = "#${item.id}"
    }

    companion object {
        private const val FULFILLED_STATUS = "Исполнена"
    }
}
