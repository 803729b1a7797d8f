/*
 * Declares the one call that delivers phone book responses as an RxJava stream.
 */
package com.quanenix.box.ui.facelift.phonebook.data;

import com.quanenix.box.pojo.PhoneBookResponse;

import io.reactivex.Observable;

public interface PhoneBookRepository {

    Observable<PhoneBookResponse> getPhoneBooks();

}
