/*
 * Maps a menu action string to a bundled drawable resource id, used as a fallback or placeholder
 * icon by the menus. A null or unknown action yields 0, which SideMenuItemFactory skips.
 */
package com.quanenix.box.ui.facelift.main.util

import com.quanenix.sfera.R

object MenuIconResolver {

    fun iconFor(
        action: String?
    ) = when(action) {
        "toMenu" -> R.drawable.ic_menu
        "toDictionary" -> R.drawable.ic_dictionary
        "toRequest" -> R.drawable.ic_request
        "toPay" -> R.drawable.ic_pay
        "toMeters" -> R.drawable.ic_meters
        "toDocs" -> R.drawable.ic_documents
        "toIncidents" -> R.drawable.ic_incidents
        "toSettings" -> R.drawable.ic_settings
        "toNews" -> R.drawable.ic_news
        "toNotifications" -> R.drawable.ic_notifications
        "toMain" -> R.drawable.ic_home
        "toPartners" -> R.drawable.ic_partner
        else -> 0
    }
}
