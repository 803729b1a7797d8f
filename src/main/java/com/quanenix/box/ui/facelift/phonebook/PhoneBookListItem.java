/*
 * A row of the phone book list; getType supplies the adapter's view type.
 */
package com.quanenix.box.ui.facelift.phonebook;

public interface PhoneBookListItem {
  int getType();
}
