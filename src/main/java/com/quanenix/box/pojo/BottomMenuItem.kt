package com.quanenix.box.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The JSON "title" key fills the name property.
 */
data class BottomMenuItem(
    @SerializedName("title")
    @Expose val name: String?,
    @SerializedName("action")
    @Expose val action: String?,
    @SerializedName("icon")
    @Expose val icon: String?) {

    // Compares the action string itself with the given object
    override fun equals(other: Any?): Boolean {
        return if (action != null) {
            action.equals(other)
        } else {
            false
        }
    }

    /**
     * Each null part counts as 0. For example, if name hashes to 1, action to 2 and icon to 3, the
     * result is (1*31+2)*31+3 = 1026.
     */
    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (action?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        return result
    }

}
