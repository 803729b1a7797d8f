package com.quanenix.box.messages;

import com.quanenix.box.network2.NetworkApi;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped factory: every get() returns a new MessageRepositoryImpl. DaggerAppComponent wraps it in
 * DoubleCheck when one shared instance is needed.
 */
public final class MessageRepositoryImpl_Factory implements Factory<MessageRepositoryImpl> {
    /**
     * Resolved only inside get(), so creating this factory builds no NetworkApi.
     */
    private final Provider<NetworkApi> networkApiProvider;

    public MessageRepositoryImpl_Factory(Provider<NetworkApi> networkApiProvider) {
        this.networkApiProvider = networkApiProvider;
    }

    public static MessageRepositoryImpl_Factory create(Provider<NetworkApi> networkApiProvider) {
        return new MessageRepositoryImpl_Factory(networkApiProvider);
    }

    /**
     * Lets callers that already hold a NetworkApi build the repository directly.
     */
    public static MessageRepositoryImpl newInstance(NetworkApi networkApi) {
        return new MessageRepositoryImpl(networkApi);
    }

    @Override
    public MessageRepositoryImpl get() {
        // The provider is asked on every call; whether the NetworkApi is shared is up to that
        // provider, not this factory.
        return newInstance(networkApiProvider.get());
    }
}
