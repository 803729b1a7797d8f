/*
 * Converts server BottomMenuItem objects to BottomMenu in order, renaming icon to iconUrl; every
 * result keeps the default id 0.
 */
package com.quanenix.box.mapper

import com.quanenix.box.data.settings.BottomMenu
import com.quanenix.box.pojo.BottomMenuItem

class BottomMenuMapper {
    companion object {
        fun toBottomMenu(list: List<BottomMenuItem>): List<BottomMenu> {
            return list.map {
                BottomMenu(
                    name = it.name,
                    action = it.action,
                    iconUrl = it.icon
                )
            }
        }
    }
}
