/*
 * Pairs a Long "id" with a "value" string, which default to 0 and empty.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RequestWorkType(
    @Expose
    @SerializedName("id")
    var id: Long = 0,
    @Expose
    @SerializedName("value")
    var value: String = ""
) {

}
