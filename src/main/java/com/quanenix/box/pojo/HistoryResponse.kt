/*
 * Wraps the JSON "history" array on top of the BaseResponse fields, defaulting to an empty list.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HistoryResponse(@Expose
                                   @SerializedName("history") var history: List<HistoryPojoItem> = listOf()) : BaseResponse()
