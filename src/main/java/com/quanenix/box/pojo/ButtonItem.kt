/*
 * Button description whose properties are all nullable strings, without JSON annotations.
 */
package com.quanenix.box.pojo

data class ButtonItem(
    val title: String?,
    val action: String?,
    val bgColor: String?,
    val textColor: String?,
    val iconUrl: String?
)
