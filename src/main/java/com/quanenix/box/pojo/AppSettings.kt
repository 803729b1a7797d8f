/*
 * Nullable flag, so a missing or null JSON value stays distinct from false.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class AppSettings(
    @SerializedName("is_invoices_enabled")
    var isInvoiceEnabled: Boolean?,
)
