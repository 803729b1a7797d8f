/*
 * Reads the JSON "messages" array into news, despite the different property name.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetNewsResponse(
        @Expose
        @SerializedName("messages")
        var news: List<News>
) : BaseResponse()
