package com.quanenix.box.network

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.quanenix.box.data.settings.MainScreenType
import com.quanenix.box.pojo.MainScreenBigButton
import com.quanenix.box.pojo.MainScreenButtonGroup
import com.quanenix.box.pojo.MainScreenEmpty
import com.quanenix.box.pojo.MainScreenIncidents
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.MainScreenLogo
import com.quanenix.box.pojo.MainScreenNews
import com.quanenix.box.pojo.MainScreenPartners
import java.lang.reflect.Type

/**
 * Picks the MainScreenItem subclass from the item's "type" string; the other keys of the item
 * are the subclass's property names. The subclasses carry no JsonAdapter of their own, so they
 * are read by Gson's default rules.
 */
class MainScreenItemDeserializer : JsonDeserializer<MainScreenItem> {

    /**
     * asJsonObject throws IllegalStateException when the element is not a JSON object, for example
     * an array or a bare string.
     */
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): MainScreenItem {
        // A missing "type" key, a JSON null, or an object or array value all give null here
        // instead of throwing.
        val type = json.asJsonObject.get("type")?.takeIf { it.isJsonPrimitive }?.asString
        // fromValue decides how null and unknown strings map. The when must stay exhaustive, so a
        // new MainScreenType constant will not compile until it has a branch.
        return when (MainScreenType.fromValue(type)) {
            MainScreenType.BUTTON_GROUP -> context.deserialize(json, MainScreenButtonGroup::class.java)
            MainScreenType.PARTNER -> context.deserialize(json, MainScreenPartners::class.java)
            MainScreenType.BIG_BUTTON -> context.deserialize(json, MainScreenBigButton::class.java)
            MainScreenType.LOGO -> context.deserialize(json, MainScreenLogo::class.java)
            MainScreenType.NEWS -> context.deserialize(json, MainScreenNews::class.java)
            MainScreenType.TFS -> context.deserialize(json, MainScreenIncidents::class.java)
            // Built directly, so no other field of the item is read.
            MainScreenType.EMPTY -> MainScreenEmpty()
        }
    }
}
