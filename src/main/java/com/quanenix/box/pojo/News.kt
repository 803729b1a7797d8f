/*
 * Holds one news entry read from JSON by Gson, and is Serializable so an instance can be passed
 * wherever Java serialization is used.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * The JSON key "ts" fills date as a raw String, read is an Int, and thumb is the only nullable
 * field.
 */
data class News(
    @Expose
    @SerializedName("id")
    var id: Long,
    @Expose
    @SerializedName("ts")
    var date: String,
    @Expose
    @SerializedName("title")
    var title: String,
    @Expose
    @SerializedName("body")
    var body: String,
    @Expose
    @SerializedName("img")
    var img: String,
    @Expose
    @SerializedName("read")
    var read: Int,
    @Expose
    @SerializedName("thumb")
    var thumb: String?
): Serializable
