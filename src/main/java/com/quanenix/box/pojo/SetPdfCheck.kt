/*
 * Carries a "pdf_only" flag together with an "email" string as JSON.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class SetPdfCheck(
    @SerializedName("pdf_only")
    val pdfOnly: Boolean,
    @SerializedName("email")
    val email: String
) {

}
