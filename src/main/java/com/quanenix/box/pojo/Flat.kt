/*
 * Holds two strings read from the JSON keys flat and sc, neither with a default.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Flat(
    @Expose
    @SerializedName("flat")
    var flat: String,
    @Expose
    @SerializedName("sc")
    var sc: String
)
