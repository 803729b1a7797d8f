/*
 * Describes one attached history file: its id, link, optional thumbnail, and whether it is an
 * image.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class HistoryFile(

    @SerializedName("id")
    val id: Long,

    @SerializedName("is_image")
    val isImage: Boolean = true,

    @SerializedName("link")
    val link: String?,

    @SerializedName("thumb")
    val thumbNail: String? = null

)
