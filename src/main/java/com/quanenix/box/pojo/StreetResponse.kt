/*
 * Gson model for a response listing streets as AddressItem entries.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * streets is an empty list when built without an argument.
 */
data class StreetResponse(
    @SerializedName("streets")
        @Expose
        var streets: List<AddressItem> = emptyList()
) : BaseResponse()
