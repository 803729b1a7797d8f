/*
 * Response model extending BaseResponse that holds a list of Company entries and a
 * string-to-string map read from the "categories" key.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.HashMap

data class RecepientResponse(
    @Expose
    @SerializedName("companies")
    val companies: List<Company>,
    @Expose
    @SerializedName("categories")
    val categories: HashMap<String, String>

): BaseResponse()
