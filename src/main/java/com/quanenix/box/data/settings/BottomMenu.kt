/*
 * One menu entry; name and iconUrl are mutable, and id defaults to 0.
 */
package com.quanenix.box.data.settings

data class BottomMenu(
        val id: Int = 0,
        var name: String?,
        val action: String?,
        var iconUrl: String?
)
