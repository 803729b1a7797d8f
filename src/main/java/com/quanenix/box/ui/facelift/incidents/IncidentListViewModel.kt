/*
 * Supplies the incident list from the main-screen items in SettingsRepository. The lookup runs
 * once, in init, and the result is exposed as read-only LiveData.
 */
package com.quanenix.box.ui.facelift.incidents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.pojo.IncidentItem
import com.quanenix.box.pojo.MainScreenIncidents
import com.quanenix.box.ui.facelift.base.BaseViewModel

class IncidentListViewModel(
        globalSettings: SettingsRepository
) : BaseViewModel() {

    private val incidents: MutableLiveData<List<IncidentItem>> = MutableLiveData()

    init {
        // Only the first MainScreenIncidents entry is used. If there is none, the LiveData never
        // gets a value and observers are never called.
        globalSettings.getMainScreenItems()
                .filterIsInstance(MainScreenIncidents::class.java)
                .firstOrNull()?.let {
                    // postValue hands the value to the main thread later, not at once.
                    incidents.postValue(it.data)
                }
    }

    fun getIncidents(): LiveData<List<IncidentItem>> = incidents
}
