/*
 * Builds a detached view for one receipt section: a title followed by one row per service, each
 * showing the service name and its value formatted by MoneyFormatter.formatPenny. The caller must
 * attach the returned view. An empty services list yields just the title.
 */
package com.quanenix.box.ui.facelift.invoice

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quanenix.box.ViewIds
import com.quanenix.box.pojo.ReceiptService
import com.quanenix.box.util.MoneyFormatter
import com.quanenix.sfera.R

class ReceiptServicesView {
    companion object {
        fun createServicesView(context: Context, title: String, services: List<ReceiptService>): View {
            val view = View.inflate(context, R.layout.receipt_service_item, null)
            view.findViewById<TextView>(ViewIds.serviceTitle).text = title
             services.forEach {
                 // Rows are appended to the same container in list order.
                 val serviceContainer = view.findViewById<LinearLayout>(ViewIds.receiptServiceContainer)
                 val serviceRowView = View.inflate(context, R.layout.service_row_item, null)
                 serviceRowView.findViewById<TextView>(ViewIds.serviceRowTitle).text = it.name
                 serviceRowView.findViewById<TextView>(ViewIds.serviceRowValue).text = MoneyFormatter.formatPenny(it.value)
                 serviceContainer.addView(serviceRowView)
             }
            return view
        }
    }

}
