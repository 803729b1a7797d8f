/*
 * Document entry that reports whether its extension allows downloading.
 */
package com.quanenix.box.pojo

data class DocumentPojo(
    val url: String?,
    val category: String?,
    var name: String?,
    val ext: String?
) : Downloadable {

    override fun canDownload(): Boolean {
        // The match is exact and case-sensitive, and a null ext never matches.
        return downloadableExt.contains(ext)
    }

    /**
     * A null url yields an empty string.
     */
    override fun downloadUrl() = url ?: ""

}
