/*
 * Reads the "items_extended" JSON list into a BaseResponse subtype, with items defaulting to null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OldIndicationResponse(
    @Expose
    @SerializedName("items_extended")
    var items: List<IndicatorItemExtended>? = null
) : BaseResponse()
