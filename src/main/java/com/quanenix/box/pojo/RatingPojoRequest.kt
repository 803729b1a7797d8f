/*
 * Holds a rating request and turns it into JSON text.
 */
package com.quanenix.box.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class RatingPojoRequest(
    @SerializedName("id") var id: Long,
    @SerializedName("rate") var rate: Int,
    @SerializedName("response") var response: String
) {
    /**
     * Builds a new default Gson on each call and writes the keys id, rate and response.
     */
    fun toJson(): String{
        return Gson().toJson(this)
    }
}
