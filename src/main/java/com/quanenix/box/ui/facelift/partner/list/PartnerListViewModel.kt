/*
 * Fetches all partners once, when the view model is created, and groups them by category. The
 * groups go into an insertion-ordered map that is exposed as LiveData.
 */
package com.quanenix.box.ui.facelift.partner.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.pojo.PartnersResponse
import com.quanenix.box.ui.facelift.base.BaseViewModel
import javax.inject.Inject

class PartnerListViewModel @Inject constructor(
    networkApi: NetworkApi
) : BaseViewModel() {

    private val sections = linkedMapOf<String, MutableList<PartnerItem>>()

    private val sectionsLiveData = MutableLiveData<Map<String, List<PartnerItem>>>()

    init {
        networkApi.getPartners()
            .subscribeWith(callbackWrapper(success = { groupByCategory(it) }, reportErrors = true))
            .let(::addDisposable)
    }

    fun getSections(): LiveData<Map<String, List<PartnerItem>>> = sectionsLiveData

    /**
     * Missing fields become empty strings, so partners without a category share the "" section.
     * Example: categories A, B, A give {A: [first, third], B: [second]}, with A listed first.
     */
    private fun groupByCategory(partners: PartnersResponse) {
        partners.items.map {
            PartnerItem(
                id = it.id,
                name = it.name ?: "",
                description = it.description ?: "",
                category = it.category ?: "",
                imgUrl = it.imgUrl ?: ""
            )
        }.forEach {
            if (!sections.containsKey(it.category)) {
                sections[it.category] = mutableListOf(it)
            } else {
                sections[it.category]?.add(it)
            }
        }
        // Publishes the same map instance that was just filled.
        sectionsLiveData.value = sections
    }
}
