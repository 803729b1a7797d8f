/*
 * Contract for the on-device phone book store: save a list, report whether any entries exist or
 * have gone stale, and stream the entries back.
 */
package com.quanenix.box.ui.facelift.phonebook.data.local;

import com.quanenix.box.pojo.PhoneBook;

import io.reactivex.Observable;

import java.util.List;

public interface LocalPhoneBookDataSource {

    void savePhoneBooks(List<PhoneBook> phoneBooks);

    boolean hasCachedPhoneBooks();

    boolean isCacheExpired();

    Observable<List<PhoneBook>> get();

}
