/*
 * Maps main-screen block type strings to constants, with EMPTY as the fallback.
 */
package com.quanenix.box.data.settings

enum class MainScreenType(private val value: String) {
    EMPTY(""),
    BUTTON_GROUP("buttons-groups"),
    PARTNER("partners"),
    BIG_BUTTON("big-buttons"),
    LOGO("logo"),
    NEWS("news"),
    TFS("tfs")

    ;

    companion object {
        /**
         * Linear match on the string: news gives NEWS, while null or an unknown string gives
         * EMPTY.
         */
        fun fromValue(value: String?): MainScreenType {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }

            return EMPTY
        }
    }
}
