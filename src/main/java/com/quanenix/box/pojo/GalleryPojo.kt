/*
 * Holds a gallery item's url and type, and always reports it as not downloadable.
 */
package com.quanenix.box.pojo

data class GalleryPojo(
        val url: String?,
        val type: String?
) : Downloadable {
    override fun downloadUrl(): String {
        return url ?: ""
    }

    override fun canDownload(): Boolean {
        return false
    }
}
