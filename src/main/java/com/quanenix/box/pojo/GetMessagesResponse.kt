/*
 * Gson model mapping the "messages" array to messages, which defaults to null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class GetMessagesResponse(
        @Expose
        @SerializedName("messages")
        var messages: List<Message>? = null
) : BaseResponse()
