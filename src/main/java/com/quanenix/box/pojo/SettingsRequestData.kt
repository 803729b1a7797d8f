/*
 * Request body built from a user's name, email and phone plus an optional scs array, which toJson
 * serializes with Gson.
 */
package com.quanenix.box.pojo

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class SettingsRequestData(@SerializedName("name") var name: String,
                               @SerializedName("email")
                               var email: String,
                               @SerializedName("phone")
                               var phone: String,
                               @SerializedName("scs")
                               var scs: Array<String> = emptyArray()) {
    /**
     * This is fixed at true and is written to the JSON as "settings": true on every request.
     */
    @SerializedName("settings")
    val isSettings: Boolean = true

    /**
     * Builds a new Gson on each call; scs left at its default is written as an empty array.
     */
    fun toJson(): String {
        return Gson().toJson(this)
    }
}
