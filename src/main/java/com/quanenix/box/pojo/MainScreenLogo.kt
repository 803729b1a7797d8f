/*
 * Main-screen item with an optional title and icon URL, both nullable.
 */
package com.quanenix.box.pojo

data class MainScreenLogo(val title: String?,
                          val iconUrl: String?): MainScreenItem()
