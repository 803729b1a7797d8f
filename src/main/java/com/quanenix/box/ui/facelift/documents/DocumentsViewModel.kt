/*
 * Loads documents for the signed-in user's addresses and publishes the address labels and the
 * resulting item list as LiveData. The first address is loaded on creation. Each later selection
 * cancels any pending request before fetching the chosen address's documents.
 */
package com.quanenix.box.ui.facelift.documents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.profile.manager.AuthStorage
import com.quanenix.box.models.UserAddress
import com.quanenix.box.pojo.DocumentPojo
import com.quanenix.box.pojo.Downloadable
import com.quanenix.box.pojo.GalleryPojo
import com.quanenix.box.pojo.Space
import com.quanenix.box.ui.facelift.base.BaseViewModel
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class DocumentsViewModel @Inject constructor(
    private val networkApi: NetworkApi,
    profileManager: AuthStorage
) : BaseViewModel() {

    private val documents = MutableLiveData<List<Downloadable>>()

    private val addresses = MutableLiveData<List<String>>()

    private var addressList: List<UserAddress>

    private var documentsRequest: Disposable? = null

    init {
        // A missing user or an empty address list leaves both LiveData values unset and sends no
        // request.
        addressList = profileManager.getUser()?.addressList ?: emptyList()
        if (addressList.isNotEmpty()) {
            addresses.value = addressList.map { it.full }
            loadDocuments(addressList.first().sc)
        }
    }

    private fun loadDocuments(sc: String) {
        // A reply for an earlier address is dropped, so it cannot replace this address's list.
        documentsRequest?.dispose()
        documentsRequest = networkApi.getDocument(sc).subscribeWith(
            callbackWrapper(
                {
                    // Documents come first, then the spacer, then galleries; for example, docs [a,
                    // b with a blank url] and galleries [g] give [a, Space, g].
                    documents.value =
                        getDocumentsList(it.docs) + getGalleriesList(it.galleries)
                },
                true
            )
        ).also { addDisposable(it) }
    }

    // A spacer follows the documents whenever the response has any
    private fun getDocumentsList(items: List<DocumentPojo>): List<Downloadable> {
        // The spacer depends on the unfiltered list, so docs whose URLs are all blank still yield
        // a lone Space.
        return items.filterNot { it.url.isNullOrBlank() } + if (items.isEmpty()) emptyList() else listOf(Space())
    }

    private fun getGalleriesList(items: List<GalleryPojo>): List<GalleryPojo> {
        return items.filterNot { it.url.isNullOrBlank() }
    }

    /**
     * The index must fall within the address list read at creation, or the lookup throws.
     */
    fun selectAddress(index: Int) = loadDocuments(addressList[index].sc)

    fun getAddresses(): LiveData<List<String>> = addresses

    fun getDocuments(): MutableLiveData<List<Downloadable>> = documents
}
