/*
 * Supplies phone books by letting a selector choose the cached or the network source, then
 * replacing any error with a response built from locally stored entries. The local source and
 * network API are held for the life of the repository and passed to a new selector on every call.
 */
package com.quanenix.box.ui.facelift.phonebook.data;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;
import com.quanenix.box.ui.facelift.phonebook.data.remote.PhoneBookSourceSelector;

import io.reactivex.Observable;

public class PhoneBookRepositoryImpl implements PhoneBookRepository {

    private LocalPhoneBookDataSource localSource;

    private NetworkApi networkApi;

    public PhoneBookRepositoryImpl(LocalPhoneBookDataSource localSource, NetworkApi networkApi) {
        this.localSource = localSource;
        this.networkApi = networkApi;
    }

    @Override
    public Observable<PhoneBookResponse> getPhoneBooks() {
        // The selector is rebuilt on each getPhoneBooks call, so cache freshness and emptiness are
        // checked again at every request.
        return new PhoneBookSourceSelector(localSource, networkApi)
                .chooseSource()
                .fetchPhoneBooks()
                // on failure, answer with whatever is stored locally
                .onErrorResumeNext(throwable -> {
                    PhoneBookResponse response = new PhoneBookResponse();
                    response.setSuccess(true);
                    // Blocks until the local stream's first list arrives, and marks the fallback
                    // as successful whatever error came before.
                    response.setPhoneBook(localSource.get().blockingFirst());
                    return Observable.just(response);
                });
    }

}
