/*
 * Fetches news through NetworkApi and exposes the result and a loading flag as read-only LiveData.
 * The first load starts when the model is created. Each later loadNews call subscribes again, and
 * each subscription is registered with addDisposable.
 */
package com.quanenix.box.ui.facelift.news.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.quanenix.box.network2.NetworkApi
import com.quanenix.box.pojo.GetNewsResponse
import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.base.BaseViewModel
import javax.inject.Inject

class NewsViewModel @Inject constructor(
    private val networkApi: NetworkApi
) : BaseViewModel() {

    private val newsData = MutableLiveData<List<News>>()
    private val loadingState = MutableLiveData<Boolean>()

    val news: LiveData<List<News>> = newsData
    val newsLoading: LiveData<Boolean> = loadingState

    init {
        loadNews()
    }

    fun loadNews() {
        // Loading flag is raised on subscribe and cleared once the request ends
        val newsRequest = networkApi.getNews()
            .doOnSubscribe { loadingState.postValue(true) }
            .doFinally { loadingState.postValue(false) }

        // callbackWrapper turns storeNews into the observer that receives the response.
        val observer = callbackWrapper(this::storeNews)
        newsRequest.subscribeWith(observer)
        addDisposable(observer)
    }

    private fun storeNews(response: GetNewsResponse) {
        // postValue delivers the list to the main thread whichever thread the response arrives on.
        newsData.postValue(response.news)
    }
}
