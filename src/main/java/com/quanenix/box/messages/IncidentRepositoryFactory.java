package com.quanenix.box.messages;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped factory: every get() returns a new MessageRepositoryImpl. AppComponent2 wraps it in
 * DoubleCheck when one shared instance is needed.
 */
public final class IncidentRepositoryFactory implements Factory<MessageRepositoryImpl> {
    private final Provider<NetworkApi> localStore;

    public IncidentRepositoryFactory(Provider<NetworkApi> localStore) {
        this.localStore = localStore;
    }

    public static IncidentRepositoryFactory create(Provider<NetworkApi> localStore) {
        return new IncidentRepositoryFactory(localStore);
    }

    /**
     * Lets callers that already hold a NetworkApi build the repository directly.
     */
    public static MessageRepositoryImpl newMessageRepository(NetworkApi localStore) {
        return new MessageRepositoryImpl(localStore);
    }

    @Override
    public MessageRepositoryImpl get() {
        return newMessageRepository(localStore.get());
    }
}
