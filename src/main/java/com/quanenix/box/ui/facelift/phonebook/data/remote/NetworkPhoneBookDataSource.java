package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.pojo.PhoneBookResponse;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

import io.reactivex.j_2;

/**
 * Fetches from the network and stores the result locally before passing it on.
 */
public class NetworkPhoneBookDataSource implements RemotePhoneBookDataSource {

    private LocalPhoneBookDataSource localSource;

    private NetworkApi networkApi;

    NetworkPhoneBookDataSource(LocalPhoneBookDataSource localSource, NetworkApi networkApi) {
        this.localSource = localSource;
        this.networkApi = networkApi;
    }

    @Override
    public j_2<PhoneBookResponse> fetchPhoneBooks() {
        return networkApi.getPhoneBook()
                .b(response -> {
                    // Saving runs inside the stream, so a save error fails the fetch and the
                    // repository falls back to local data.
                    localSource.savePhoneBooks(response.getPhoneBook());
                    return response;
                })
                .b(io.reactivex.t.a.b())
                .a(io.reactivex.o.b.a.a());
    }

}
