/*
 * Maps the "partners" JSON array to a list of Partner, extending BaseResponse.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class PartnersResponse
(
    @SerializedName("partners")
    val items: List<Partner>,
):BaseResponse()
