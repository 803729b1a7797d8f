package com.quanenix.box.ui.facelift.phonebook.data.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.util.SharedManager;

import h.a.d;

import i.a.a;

/**
 * Builds the local source from two providers; each get() returns a new instance.
 */
public final class LocalPhoneBookDataSourceImpl_Factory
        implements d<LocalPhoneBookDataSourceImpl> {

    private final a<SharedManager> preferenceStoreProvider;

    private final a<AppDatabase> databaseProvider;

    public LocalPhoneBookDataSourceImpl_Factory(a<SharedManager> preferenceStoreProvider,
                                                a<AppDatabase> databaseProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.databaseProvider = databaseProvider;
    }

    public static LocalPhoneBookDataSourceImpl_Factory create(
            a<SharedManager> preferenceStoreProvider,
            a<AppDatabase> databaseProvider) {
        return new LocalPhoneBookDataSourceImpl_Factory(preferenceStoreProvider,
                databaseProvider);
    }

    public static LocalPhoneBookDataSourceImpl newInstance(SharedManager preferenceStore,
                                                           AppDatabase database) {
        return new LocalPhoneBookDataSourceImpl(preferenceStore, database);
    }

    @Override
    public LocalPhoneBookDataSourceImpl get() {
        // Both providers are read on every call.
        return newInstance(preferenceStoreProvider.get(), databaseProvider.get());
    }

}
