/*
 * Lists news in a swipe-to-refresh RecyclerView fed by NewsViewModel's LiveData, and opens a
 * tapped item's body in the detail screen. injectDependencies must fill viewModelFactory before
 * getViewModel is first called. onViewCreated attaches the adapter and observes both the list and
 * the loading flag. It also wires pull-to-refresh to loadNews. While loading is true, the progress
 * bar replaces the list.
 */
package com.quanenix.box.ui.facelift.news.list

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.News
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class NewsListFragment : BaseFragment<NewsViewModel>(R.layout.fragment_news_facelift) {

    override fun getViewModel(): NewsViewModel {
        // ViewModelProvider returns the same instance from this fragment's viewModelStore on each
        // call, so every getViewModel call here shares one model.
        return ViewModelProvider(viewModelStore, viewModelFactory)[NewsViewModel::class.java]
    }

    /**
     * Created with the fragment rather than the view, so it survives view recreation; the
     * RecyclerView holds it only between onViewCreated and onDestroyView.
     */
    private val adapter = NewsAdapter(this::openNewsDetail)

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) {
        appComponent.injectNewsListFragment(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Toolbar>(ViewIds.newsToolbar).setNavigationOnClickListener {
            findNavController().navigateUp()
        }
        requireView().findViewById<RecyclerView>(ViewIds.newsList).adapter = adapter

        with(getViewModel()) {
            // Observing with viewLifecycleOwner stops the observers when the view is destroyed and
            // avoids adding them twice when the view is recreated.
            news.observe(viewLifecycleOwner, this@NewsListFragment::submitNews)
            newsLoading.observe(viewLifecycleOwner, this@NewsListFragment::setLoading)
        }

        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).setOnRefreshListener {
            reloadNews()
        }
    }

    private fun reloadNews() {
        getViewModel().loadNews()
    }

    private fun openNewsDetail(news: News) {
        // Only the body is passed, under the same key the detail fragment reads.
        findNavController().navigate(R.id.newsDetailFragment, bundleOf("body_key" to news.body))
    }

    private fun submitNews(news: List<News>) {
        adapter.submitList(news)
    }

    private fun setLoading(state: Boolean) {
        // The swipe spinner is cleared on every state change, including when loading starts, so
        // the progress bar is the only loading indicator.
        requireView().findViewById<SwipeRefreshLayout>(ViewIds.refreshLayout).isRefreshing = false
        requireView().findViewById<ProgressBar>(ViewIds.progress).visibility = if (state) View.VISIBLE else View.GONE
        requireView().findViewById<RecyclerView>(ViewIds.newsList).visibility = if (state) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        // Detaches the adapter, which outlives the view, so it does not keep the old list alive.
        requireView().findViewById<RecyclerView>(ViewIds.newsList).adapter = null
        super.onDestroyView()
    }
}
