/*
 * Serves phone books straight from local storage and wraps each emitted list in a response marked
 * successful, so callers get the same shape as a network reply.
 */
package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

import io.reactivex.Observable;

public class CachedPhoneBookDataSource implements RemotePhoneBookDataSource {

    private LocalPhoneBookDataSource localSource;

    /**
     * Package-private, so only code in this package, such as the source selector, can create it.
     */
    CachedPhoneBookDataSource(LocalPhoneBookDataSource localSource) {
        this.localSource = localSource;
    }

    @Override
    public Observable<PhoneBookResponse> fetchPhoneBooks() {
        return localSource.get()
                .flatMap(phoneBooks -> {
                    PhoneBookResponse response = new PhoneBookResponse();
                    response.setSuccess(true);
                    response.setPhoneBook(phoneBooks);
                    return Observable.just(response);
                });
    }

}
