/*
 * Response carrying document and gallery lists, plus the downloadable-extension list.
 */
package com.quanenix.box.pojo

val downloadableExt = listOf("doc", "docx", "pdf", "xls", "xlsx")

data class DocumentResponse(
    val docs: List<DocumentPojo>,
    val galleries: List<GalleryPojo>
) : BaseResponse()
