package com.quanenix.box.ui.facelift.phonebook.data.remote;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.ui.facelift.phonebook.data.local.LocalPhoneBookDataSource;

public class PhoneBookSourceSelector {

    private LocalPhoneBookDataSource localSource;

    private NetworkApi networkApi;

    public PhoneBookSourceSelector(LocalPhoneBookDataSource localSource, NetworkApi networkApi) {
        this.localSource = localSource;
        this.networkApi = networkApi;
    }

    /**
     * Uses the local cache while it is fresh and not empty, otherwise the network.
     *
     * @return the chosen data source
     */
    public RemotePhoneBookDataSource chooseSource() {
        RemotePhoneBookDataSource source;
        // Network is used when the cache is stale or empty; only fresh, non-empty data is served
        // locally.
        if (localSource.isCacheExpired() || !localSource.hasCachedPhoneBooks()) {
            source = new NetworkPhoneBookDataSource(localSource, networkApi);
        } else {
            source = new CachedPhoneBookDataSource(localSource);
        }
        return source;
    }

}
