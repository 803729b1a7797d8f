/*
 * Maps one indicator from JSON, reading the key warningEnd into warning and endAt into endDate,
 * which stays a raw string.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and a missing key keeps id
 * 0, warning false and texts null.
 */
data class IndicatorItemExtended(@Expose
                                 @SerializedName("id") var id: Long = 0,
                                 @Expose
                                 @SerializedName("name") var name: String? = null,
                                 @Expose
                                 @SerializedName("value") var value: String? = null,
                                 @Expose
                                 @SerializedName("warningEnd") var warning: Boolean? = false,
                                 @Expose
                                 @SerializedName("endAt") var endDate: String? = null)
