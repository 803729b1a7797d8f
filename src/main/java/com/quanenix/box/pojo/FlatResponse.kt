/*
 * Gson model whose "flats" array fills flats, which defaults to an empty list.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FlatResponse(
        @Expose
        @SerializedName("flats")
        var flats: List<Flat> = emptyList()
) : BaseResponse() {
}
