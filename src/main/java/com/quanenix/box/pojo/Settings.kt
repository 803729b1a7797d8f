/*
 * Gson model for a settings response, mapping the JSON keys menu, main, sideMenu, colors and
 * settings. Every field is nullable, so a missing key leaves it null.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

/**
 * The side menu reuses the BottomMenuItem type of the bottom menu.
 */
data class Settings(
        @SerializedName("menu")
        val bottomMenuItems: List<BottomMenuItem>?,
        @SerializedName("main")
        val mainScreenItem: List<MainScreenItem>?,
        @SerializedName("sideMenu")
        val sideMenu: List<BottomMenuItem>?,
        @SerializedName("colors")
        val colors: Colors?,
        @SerializedName("settings")
        val settings: AppSettings?
) : BaseResponse()
