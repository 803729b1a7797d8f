/*
 * Holds address parts as nullable strings mapped from JSON keys; because every field defaults to
 * null, missing keys stay null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressPojo(
    @SerializedName("city")
    @Expose var city:String? = null,
    @SerializedName("street")
    @Expose var street:String? = null,
    @SerializedName("house")
    @Expose var house:String? = null,
    @SerializedName("flat")
    @Expose var flat:String? = null,
    @SerializedName("sc")
    @Expose var sc:String? = null
)
