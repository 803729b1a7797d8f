/*
 * Fetches phone books from the network API and stores each received list locally before passing
 * the response on unchanged.
 */
package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

import io.reactivex.Observable;

public class NetworkPhoneBookDataSource implements RemotePhoneBookDataSource {

    private LocalPhoneBookDataSource localSource;

    private NetworkApi networkApi;

    NetworkPhoneBookDataSource(LocalPhoneBookDataSource localSource, NetworkApi networkApi) {
        this.localSource = localSource;
        this.networkApi = networkApi;
    }

    @Override
    public Observable<PhoneBookResponse> fetchPhoneBooks() {
        return networkApi.getPhoneBook()
                .map(response -> {
                    // If saving throws, map turns the exception into a stream error, which the
                    // repository then replaces with its local fallback.
                    localSource.savePhoneBooks(response.getPhoneBook());
                    return response;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

}
