/*
 * Wraps the JSON "categories" array on top of BaseResponse, with no default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class InvoiceCategoryResponse(@SerializedName("categories") val categories: List<InvoiceCategory>) : BaseResponse()
