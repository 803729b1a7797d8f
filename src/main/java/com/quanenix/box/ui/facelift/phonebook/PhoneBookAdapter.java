/*
 * RecyclerView adapter that flattens phone books into one list, with each phone book followed by
 * its entries in ascending sort-key order. setPhoneBooks rebuilds the whole list and refreshes the
 * view. getItemViewType returns the row's layout id, onCreateViewHolder inflates that layout and
 * picks the matching holder, and onBindViewHolder hands the row to that holder. Only item rows
 * receive the click listener given at construction.
 */
package com.quanenix.box.ui.facelift.phonebook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.pojo.PhoneBookItem;
import com.quanenix.box.ui.facelift.phonebook.viewholder.PhoneBookItemViewHolder;
import com.quanenix.box.ui.facelift.phonebook.viewholder.PhoneBookSectionViewHolder;
import com.quanenix.box.ui.facelift.phonebook.viewholder.PhoneBookViewHolder;
import com.quanenix.sfera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneBookAdapter extends RecyclerView.Adapter<PhoneBookViewHolder> {

  /**
   * This is null until setPhoneBooks first runs; getItemCount treats null as empty, so no rows are
   * shown before then.
   */
  private List<PhoneBookListItem> items;

  private OnPhoneClickListener listener;

  public PhoneBookAdapter(OnPhoneClickListener listener) {
    this.listener = listener;
  }

  /**
   * A null argument throws inside buildItems before the field is replaced. An empty list clears
   * the view.
   */
  public void setPhoneBooks(List<PhoneBook> items) {
    this.items = buildItems(items);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items != null ? items.size() : 0;
  }

  // The view type is the layout resource id of the item.
  @Override
  public PhoneBookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // The view is inflated against the parent for its layout params but is not attached, since
    // RecyclerView attaches it itself.
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    switch (viewType) {
      case R.layout.item_phone_book:
        return new PhoneBookItemViewHolder(itemView, listener);

      case R.layout.item_phone_book_section:
        return new PhoneBookSectionViewHolder(itemView);

      // Reached when a row's getType returns anything other than the two layout ids above.
      default:
        throw new IllegalArgumentException("Unknown item type");
    }
  }

  @Override
  public int getItemViewType(int position) {
    return items.get(position).getType();
  }

  @Override
  public void onBindViewHolder(PhoneBookViewHolder holder, int position) {
    holder.bind(items.get(position));
  }

  /**
   * Example: book A with entries whose sort keys are 3 and 1, and book B with null entries, give
   * the rows A, A's 1, A's 3, B. A book with null entries appears as a header alone.
   */
  private List<PhoneBookListItem> buildItems(List<PhoneBook> items) {
    List<PhoneBookListItem> listItems = new ArrayList<>();
    for (PhoneBook phoneBook : items) {
      listItems.add(phoneBook);

      if (phoneBook.getItems() != null) {
        // Entries with equal sort keys keep their relative order, because Collections.sort is
        // stable.
        Collections.sort(phoneBook.getItems(), new PhoneBookItemComparator());
        listItems.addAll(phoneBook.getItems());
      }
    }
    return listItems;
  }

  private static class PhoneBookItemComparator implements Comparator<PhoneBookItem> {
    @Override
    public int compare(PhoneBookItem o1, PhoneBookItem o2) {
      // Orders entries ascending by their long sort key. Long.compare avoids the overflow that
      // subtracting two longs and casting the result to int could cause.
      return Long.compare(o1.getSort(), o2.getSort());
    }
  }

  /**
   * Passed only to item-row holders, which report the selected phone as a string.
   */
  public interface OnPhoneClickListener {
    void onPhoneSelected(String phone);
  }
}
