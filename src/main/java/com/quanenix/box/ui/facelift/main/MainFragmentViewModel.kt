/*
 * Decides once, when constructed, whether the main screen has content. Empty settings post an
 * error flag; otherwise the configured items are posted. Exactly one of the two LiveData ever
 * receives a value.
 */
package com.quanenix.box.ui.facelift.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.data.settings.SettingsRepository
import com.quanenix.box.pojo.MainScreenItem
import com.quanenix.box.ui.facelift.base.BaseViewModel

class MainFragmentViewModel(
    private val globalSettings: SettingsRepository
) : BaseViewModel() {

    private val itemsData = MutableLiveData<List<MainScreenItem>>()
    private val errorData = MutableLiveData<Boolean>()

    init {
        // postValue defers delivery to the main thread, and LiveData keeps the value for observers
        // that attach later.
        if (globalSettings.isSettingsEmpty()) {
            errorData.postValue(true)
        } else {
            itemsData.postValue(globalSettings.getMainScreenItems())
        }
    }

    fun getErrorData(): LiveData<Boolean> {
        return errorData
    }

    fun getItemsData(): LiveData<List<MainScreenItem>> {
        return itemsData
    }
}
