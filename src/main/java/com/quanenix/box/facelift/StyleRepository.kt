/*
 * Resolves which colour style the themed views use. A style JSON stored in a private
 * shared-preferences file under the current style key wins; otherwise the bundled settings.json
 * asset is parsed into a map of style group to colour name to colour int. `init` must run with a
 * context before `getInstance` returns anything, and each call to `init` replaces the stored
 * instance. The context is held through a WeakReference, so both the preferences and the asset can
 * be reached only while that context is alive.
 */
package com.quanenix.box.facelift

import android.content.Context
import android.graphics.Color
import com.google.gson.Gson
import com.quanenix.box.facelift.model.StyleModel
import java.lang.ref.WeakReference
import org.json.JSONObject

private const val THEME_PREFERENCES = "theme_preferences"

private const val LIGHT_THEME = "light_key"

private const val DARK_THEME = "dark_key"

private const val CURRENT_STYLE_KEY = "current_style_key"

class StyleRepository private constructor(private val context: WeakReference<Context>) {

    private val gson = Gson()

    companion object {

        // Null until `init` runs; only `init` assigns it.
        private var instance: StyleRepository? = null

        @JvmStatic
        fun init(context: Context): StyleRepository =
            StyleRepository(WeakReference(context)).apply {
                instance = this
            }

        @JvmStatic
        fun getInstance(): StyleRepository? = instance

    }

    /**
     * Resolved once at construction, so a context already cleared at that point leaves this null
     * and every preference read yields null.
     */
    private val sharedPref = context.get()?.getSharedPreferences(
        THEME_PREFERENCES, Context.MODE_PRIVATE
    )

    /**
     * Names the preference entry that holds the style JSON; when nothing is stored, the light key
     * is used.
     */
    private fun currentStyle(): String = sharedPref?.getString(
        CURRENT_STYLE_KEY, null
    ) ?: LIGHT_THEME

    // Builds the colour map of every style from the bundled settings asset.
    private fun defaultStyleModel(): StyleModel {
        val jsonObject = JSONObject(getJson())
        val styleMap = mutableMapOf<String, Map<String, Int>>()
        jsonObject.getJSONObject("styles").keys().forEach { item ->
            val colorMap = mutableMapOf<String, Int>()
            jsonObject.getJSONObject("styles").getJSONObject(item).keys().forEach { subItem ->
                val valueColor = jsonObject.getJSONObject("styles").getJSONObject(item)
                    .getString(subItem)
                // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB", so "#FF0000" becomes
                // 0xFFFF0000, and it throws IllegalArgumentException on an unknown string.
                colorMap[subItem] = Color.parseColor(valueColor)
            }
            styleMap[item] = colorMap
        }
        return StyleModel(styleMap)
    }

    /**
     * Sizes the buffer from `available()` and fills it with one `read` call; it returns null when
     * the context is gone.
     */
    private fun getJson(): String? {
        val stream = context.get()?.assets?.open("settings.json")
        var json: String? = null
        if (stream != null) {
            val size = stream.available()
            val byteArray = ByteArray(size)
            stream.read(byteArray)
            stream.close()
            json = String(byteArray, Charsets.UTF_8)
        }
        return json
    }

    /**
     * A stored model is used only when Gson yields a non-null object; otherwise the defaults are
     * rebuilt from the asset on every call.
     */
    fun getStyle(): StyleModel {
        val styleJson = sharedPref?.getString(currentStyle(), null)
        styleJson?.let {
            gson.fromJson<StyleModel?>(styleJson, StyleModel::class.java)?.let { return it }
        }
        return defaultStyleModel()
    }
}
