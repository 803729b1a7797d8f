/*
 * Nullable colour strings for the main background, side menu and bottom menu, read from JSON.
 */
package com.quanenix.box.pojo

import com.google.gson.annotations.SerializedName

data class Colors(
    @SerializedName("bgColor")
    var mainBgColor: String?,
    @SerializedName("sideMenuBgColor")
    var sideMenuBgColor: String?,
    @SerializedName("sideMenuTextColor")
    var sideMenuTextColor: String?,
    @SerializedName("bottomMenuBgColor")
    var bottomMenuBgColor: String?,
    @SerializedName("bottomMenuTextColor")
    var bottomMenuTextColor: String?
)
