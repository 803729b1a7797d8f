/*
 * Describes a partner as read from JSON, where the "pic" key fills imgUrl.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

/**
 * Every field except id is nullable, so the JSON may leave them out.
 */
data class Partner(
    @SerializedName("id")
    val id: Long,
    @SerializedName("name")
    val name: String?,
    @SerializedName("description")
    val description: String?,
    @SerializedName("category")
    val category: String?,
    @SerializedName("pic")
    val imgUrl: String?,
)
