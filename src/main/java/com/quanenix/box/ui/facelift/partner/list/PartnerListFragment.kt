/*
 * Lists partners grouped into titled sections, one block per category. It observes a grouped map
 * from its own fragment-scoped view model. For each entry it inflates a section layout with a
 * header and a RecyclerView, and each section gets its own PartnerAdapter. Tapping a partner
 * navigates to the detail screen, with its fields packed by PartnerDetailFragment.newArgs.
 */
package com.quanenix.box.ui.facelift.partner.list

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.quanenix.box.ViewIds
import com.quanenix.box.di.AppComponent
import com.quanenix.box.di.factory.ViewModelFactory
import com.quanenix.box.pojo.PartnerItem
import com.quanenix.box.ui.facelift.base.BaseFragment
import com.quanenix.box.ui.facelift.main.partner.PartnerAdapter
import com.quanenix.box.ui.facelift.partner.detail.PartnerDetailFragment
import com.quanenix.sfera.R
import javax.inject.Inject

class PartnerListFragment : BaseFragment<PartnerListViewModel>(R.layout.partner_list_fragment) {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    override fun injectDependencies(appComponent: AppComponent) =
        appComponent.injectPartnerListFragment(this)

    /**
     * Scoped to this fragment, so the list survives configuration changes but is fetched again for
     * a new fragment instance.
     */
    override fun getViewModel(): PartnerListViewModel =
        ViewModelProvider(this, viewModelFactory)[PartnerListViewModel::class.java]

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().apply {
            findViewById<Toolbar>(ViewIds.partnerListToolbar).setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
        getViewModel().apply {
            // Tied to the view lifecycle, so a recreated view receives the last map again and
            // rebuilds its sections into the fresh container.
            getSections().observe(viewLifecycleOwner) {
                renderSections(it)
            }
        }
    }

    private fun createSectionView(name: String, items: List<PartnerItem>): View {
        // The container is passed only so the section gets matching layout params; attachToRoot is
        // false because renderSections adds the view itself.
        val sectionView = layoutInflater.inflate(
            R.layout.partner_list_section,
            requireView().findViewById<LinearLayout>(ViewIds.partnerListContainer),
            false
        )
        sectionView.findViewById<AppCompatTextView>(ViewIds.partnerSectionHeader).text = name
        val list = sectionView.findViewById<RecyclerView>(ViewIds.partnerSectionList)
        val adapter = PartnerAdapter {
            findNavController().navigate(
                R.id.partnerDetailFragment,
                PartnerDetailFragment.newArgs(
                    it.id,
                    it.name,
                    it.description,
                    it.imgUrl
                )
            )
        }
        adapter.submitList(items)
        list.adapter = adapter
        return sectionView
    }

    private fun renderSections(sections: Map<String, List<PartnerItem>>) {
        // Sections are appended in the map's iteration order, which the view model keeps as the
        // order in which categories first appear.
        for ((name, items) in sections) {
            requireView().findViewById<LinearLayout>(ViewIds.partnerListContainer).addView(
                createSectionView(name, items)
            )
        }
    }
}
