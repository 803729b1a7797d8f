/*
 * Extends BaseResponse with a nullable Receipt string, whose JSON key is its own property name.
 */
package com.quanenix.box.pojo

data class ReceiptFileResponse(
    val Receipt: String?
): BaseResponse()
