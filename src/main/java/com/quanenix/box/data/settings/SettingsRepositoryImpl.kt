/*
 * Keeps server settings: loadSettings fetches the main-page JSON, parses it with Gson, stores the
 * raw text through SharedManager and rebuilds both side-menu lists, falling back to the stored
 * copy on failure. Other reads go through getCachedSettings. Menu lists change only inside
 * applySettings and are read as synchronized copies, because loading runs on the IO scheduler.
 */
package com.quanenix.box.data.settings

import android.util.Log
import android.webkit.URLUtil
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.quanenix.box.mapper.BottomMenuMapper
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.network.MainScreenItemDeserializer
import com.quanenix.box.pojo.Colors
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.pojo.Settings
import com.quanenix.box.util.SharedManager
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import okhttp3.ResponseBody

class SettingsRepositoryImpl(
    private val networkApi: NetworkApi,
    private val sharedManager: SharedManager
) : SettingsRepository {

    /**
     * Last loaded or fallback value; while null, reads parse the stored text instead.
     */
    private var settings: Settings? = null

    /**
     * Server items whose action is a valid URL.
     */
    private val sideMenu = mutableListOf<BottomMenu>()
    private val defaultSideMenu = mutableListOf<BottomMenu>()

    /**
     * Applies MainScreenItemDeserializer wherever a MainScreenType value appears in parsed JSON.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeAdapter(
            MainScreenType::class.java,
            MainScreenItemDeserializer()
        )
        .create()

    override fun isInvoiceEnabled(): Boolean {
        // True when nothing has been saved yet.
        return sharedManager.getBoolean(INVOICE_KEY, true)
    }

    override fun isSettingsEmpty(): Boolean {
        return getCachedSettings() == null
    }

    override fun getBottomMenu(): List<BottomMenu> {
        return getCachedSettings()?.bottomMenuItems.let {
            BottomMenuMapper.toBottomMenu(it ?: emptyList())
        }
    }

    // Copies taken under the lock that applySettings holds while it refills the lists on the IO thread
    @Synchronized
    override fun getSideMenu(): List<BottomMenu> {
        return sideMenu.toList()
    }

    @Synchronized
    override fun getDefaultSideMenu(): List<BottomMenu> {
        return defaultSideMenu.toList()
    }

    private fun saveInvoiceEnabled(isEnabled: Boolean?) {
        // A missing flag is saved as true, matching the read default.
        sharedManager.putBoolean(INVOICE_KEY, isEnabled ?: true)
    }

    override fun getColors(): Colors? {
        return getCachedSettings()?.colors
    }

    private fun getCachedSettings(): Settings? {
        // The parsed stored copy is not kept in the field, so each such call parses again.
        return settings
            ?: sharedManager.getString(SETTINGS_KEY, "").let {
                parseSettings(it)
            }
    }

    override fun loadSettings(): Completable {
        // doOnError only observes: the fallback runs and the error still reaches the subscriber,
        // while failures inside onSettingsResponse are caught there and the stream completes
        // normally.
        return networkApi.getMainPage()
            .doOnSuccess {
                onSettingsResponse(it)
            }
            .doOnError {
                onSettingsError(it)
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .ignoreElement()
    }

    private fun createDefaultSideMenu(): List<BottomMenu>{
        // New objects on each call, so applySettings can change names and icons without altering
        // later defaults.
        return listOf(
            BottomMenu(0,"Уведомления" ,"toNotifications", null),
            BottomMenu(1,"Новости" ,"toNews", null),
            BottomMenu(2,"Отключения ресурсов" ,"toIncidents", null),
            BottomMenu(3,"Подать заявку" ,"toRequest", null),
            BottomMenu(4,"Мои счетчики" ,"toMeters", null),
            BottomMenu(5,"Документы" ,"toDocs", null),
            BottomMenu(6,"Справочник" ,"toDictionary", null),
            BottomMenu(7,"Квитанции и оплата" ,"toPay", null),
            BottomMenu(8,"Товары и услуги партнеров" ,"toPartners", null)
        )
    }

    @Synchronized
    private fun applySettings(settings: Settings){
        if(settings.sideMenu.isNullOrEmpty()){
            defaultSideMenu.run {
                clear()
                addAll(createDefaultSideMenu())
            }
        }
        sideMenu.clear()
        // getCachedSettings returns the settings onSettingsResponse just assigned, so that
        // assignment must precede this call.
        val resultList = BottomMenuMapper.toBottomMenu(getCachedSettings()?.sideMenu.orEmpty())
        val defaultList = createDefaultSideMenu().toMutableList()
        // Example: action toNews with an empty name and an icon URL keeps the default name but
        // takes that icon; toNews is not a valid URL, so the item stays out of sideMenu.
        resultList.forEach { item ->
            // Server items override the name and icon of the default item with the same action
            val findItem = defaultList.firstOrNull{item.action != null && item.action == it.action}
            if(findItem != null){
                val newName = if(item.name.isNullOrEmpty()) findItem.name else item.name
                val newUrl = if(item.iconUrl.isNullOrEmpty()) findItem.iconUrl else item.iconUrl
                findItem.name = newName
                findItem.iconUrl = newUrl
            }
            if(URLUtil.isValidUrl(item.action)){
                sideMenu.add(item)
            }
        }
        // Each load replaces the defaults with the freshly built list.
        defaultSideMenu.run {
            clear()
            addAll(defaultList)
        }
    }

    private fun onSettingsResponse(body: ResponseBody) {
        try {
            val rawText = body.string()
            settings = parseSettings(rawText)
            settings?.let {
                applySettings(it)
                val invoiceEnabled = it.settings?.isInvoiceEnabled
                saveInvoiceEnabled(invoiceEnabled)
            }
            // Reached only if parsing and applying did not throw, so a body whose parsing throws
            // never replaces the stored copy.
            sharedManager.putString(SETTINGS_KEY, rawText)
        } catch (e: Throwable) {
            Log.d("Parse settings", "Error: ${e.localizedMessage}")
        }
    }

    private fun onSettingsError(error: Throwable) {
        // Menu lists are not rebuilt here and keep their previous content.
        val cachedSettings = sharedManager.getString(SETTINGS_KEY, "")
        settings = parseSettings(cachedSettings)
    }

    override fun getMainScreenItems(): List<MainScreenItem> {
        val mainScreenItem = getCachedSettings()?.mainScreenItem
        // Empty when there are no settings or no items field.
        return mainScreenItem ?: emptyList()
    }

    private fun parseSettings(text: String): Settings? {
        return gson.fromJson(text, Settings::class.java)
    }

    companion object {
        private const val SETTINGS_KEY = "SETTINGS_KEY"
        private const val INVOICE_KEY = "invoice_key"
    }
}
