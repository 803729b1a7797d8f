/*
 * Common contract that the cached and network phone book sources implement.
 */
package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.pojo.PhoneBookResponse;

import io.reactivex.Observable;

public interface RemotePhoneBookDataSource {

    Observable<PhoneBookResponse> fetchPhoneBooks();

}
