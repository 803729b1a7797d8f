/*
 * Maps one history entry from JSON, storing the needRating key as isNeedRating; being
 * Serializable, it can be passed along whole.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because id, status and externalId have no defaults, there is no no-arg constructor, so when Gson
 * builds it, the defaults of ts, name and isNeedRating are not run.
 */
data class HistoryPojoItem(@Expose
                                   @SerializedName("id") var id: Long,
                           @Expose
                                   @SerializedName("ts") var ts: String? = null,
                           @Expose
                                   @SerializedName("status") var status: String,
                           @Expose
                                   @SerializedName("external_id") var externalId: Long,
                           @Expose
                                   @SerializedName("name") var name: String? = null,
                           @Expose
                                   @SerializedName("needRating") var isNeedRating: Boolean = false) : Serializable
