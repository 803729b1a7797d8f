/*
 * Gson-mapped pair of a display name and a numeric id, used as list entries in CitiesResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AddressItem(
    @SerializedName("name")
    @Expose var name:String,
    @SerializedName("id")
    @Expose var id:Long
)
