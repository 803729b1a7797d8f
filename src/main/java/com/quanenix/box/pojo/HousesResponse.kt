/*
 * Wraps the JSON "houses" array of AddressItem entries on top of BaseResponse, defaulting to an
 * empty list.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class HousesResponse(@Expose
                                  @SerializedName("houses") var houses: List<AddressItem> = listOf()
) : BaseResponse()
