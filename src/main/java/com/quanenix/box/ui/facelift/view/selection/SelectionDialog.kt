/*
 * A bottom sheet that lists strings from its arguments, with the preselected index marked. Tapping
 * a row passes its index to the listener and closes the sheet. newInstance packs the items and the
 * index into the arguments and sets the listener field. onViewCreated attaches the adapter and
 * submits the items, and the adapter's click callback feeds selectItem.
 */
package com.quanenix.box.ui.facelift.view.selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.quanenix.box.ViewIds
import com.quanenix.sfera.R

class SelectionDialog : BottomSheetDialogFragment() {

    /**
     * This is set only in newInstance, so a dialog the system recreates has none and closes.
     */
    private lateinit var listener: DialogSelectionListener

    /**
     * Created with the fragment, so each tap routes to this instance's selectItem.
     */
    private val adapter = SelectionAdapter { selectItem(it) }

    /**
     * The index is passed to the listener as received, with no range check.
     */
    fun selectItem(index: Int) {
        listener.onItemSelected(index)
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::listener.isInitialized) dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.address_selection_dialog_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an items array, no adapter is attached and the list stays empty.
        arguments?.getStringArray("items_key")?.let { items ->
            requireView().findViewById<RecyclerView>(ViewIds.addressItemsList).adapter = adapter
            adapter.submitList(items.toList())
            // getInt returns 0 for a missing key, so a missing index marks the first row.
            val currentPosition = arguments?.getInt("selected_key") ?: 0
            adapter.setSelectedPosition(currentPosition)
        }
    }

    /**
     * A single-method interface, so callers can pass a lambda, as SelectionView does.
     */
    fun interface DialogSelectionListener {
        fun onItemSelected(index: Int)
    }

    companion object Factory {
        fun newInstance(
            items: Array<String>,
            selectedIndex: Int,
            listener: DialogSelectionListener,
        ): SelectionDialog {
            return SelectionDialog()
                .apply {
                    arguments = bundleOf(
                        "items_key" to items,
                        "selected_key" to selectedIndex,
                    )
                    this.listener = listener
                }
        }
    }

}
