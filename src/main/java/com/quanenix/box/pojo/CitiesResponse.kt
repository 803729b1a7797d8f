/*
 * Adds a cities list of AddressItem, empty by default, to the inherited success and message
 * fields.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CitiesResponse(
    @SerializedName("cities")
    @Expose var cities:List<AddressItem> = listOf<AddressItem>()
): BaseResponse()
