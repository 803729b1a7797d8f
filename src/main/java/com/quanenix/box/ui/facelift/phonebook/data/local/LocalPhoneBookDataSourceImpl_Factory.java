/*
 * Dagger factory that creates the local phone book store from providers of the preference store
 * and the database. get pulls a fresh value from each provider on every call and passes them to
 * newInstance, which calls the constructor directly. As a result, every get yields a new data
 * source instance.
 */
package com.quanenix.box.ui.facelift.phonebook.data.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocalPhoneBookDataSourceImpl_Factory
        implements Factory<LocalPhoneBookDataSourceImpl> {

    private final Provider<SharedManager> preferenceStoreProvider;

    private final Provider<AppDatabase> databaseProvider;

    public LocalPhoneBookDataSourceImpl_Factory(Provider<SharedManager> preferenceStoreProvider,
                                                Provider<AppDatabase> databaseProvider) {
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.databaseProvider = databaseProvider;
    }

    public static LocalPhoneBookDataSourceImpl_Factory create(
            Provider<SharedManager> preferenceStoreProvider,
            Provider<AppDatabase> databaseProvider) {
        // Only wraps the providers; no dependency is resolved until get is called.
        return new LocalPhoneBookDataSourceImpl_Factory(preferenceStoreProvider,
                databaseProvider);
    }

    public static LocalPhoneBookDataSourceImpl newInstance(SharedManager preferenceStore,
                                                           AppDatabase database) {
        return new LocalPhoneBookDataSourceImpl(preferenceStore, database);
    }

    @Override
    public LocalPhoneBookDataSourceImpl get() {
        // Provider order follows the constructor: the preference store first, then the database.
        return newInstance(preferenceStoreProvider.get(), databaseProvider.get());
    }

}
