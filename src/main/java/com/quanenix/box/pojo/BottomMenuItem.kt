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

    // Items with the same action are equal; one without an action equals only itself
    override fun equals(other: Any?): Boolean {
        return if (action != null) {
            action == (other as? BottomMenuItem)?.action
        } else {
            this === other
        }
    }

    /**
     * Hashes the action alone, as equals compares it alone; a null action counts as 0.
     */
    override fun hashCode(): Int {
        return action?.hashCode() ?: 0
    }

}
