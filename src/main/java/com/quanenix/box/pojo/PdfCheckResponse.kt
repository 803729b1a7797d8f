/*
 * Reads the "pdf_only" flag from a response into a Boolean.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class PdfCheckResponse(@SerializedName("pdf_only") val pdfOnly: Boolean) : BaseResponse()
