package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.pojo.PhoneBookResponse;

import io.reactivex.j_2;

/**
 * Source of a phone book response, served from the network or the cache.
 */
public interface RemotePhoneBookDataSource {

    j_2<PhoneBookResponse> fetchPhoneBooks();

}
