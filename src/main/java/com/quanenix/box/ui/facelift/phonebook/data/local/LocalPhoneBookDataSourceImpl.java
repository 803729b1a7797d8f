/*
 * Keeps phone books in the app database and records the save time in a preference store, so the
 * source selector can judge staleness against a 24-hour window.
 */
package com.quanenix.box.ui.facelift.phonebook.data.local;

import com.quanenix.box.AppDatabase;
import com.quanenix.box.pojo.PhoneBook;
import com.quanenix.box.util.SharedManager;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LocalPhoneBookDataSourceImpl implements LocalPhoneBookDataSource {

    private SharedManager preferenceStore;

    private AppDatabase database;

    public LocalPhoneBookDataSourceImpl(SharedManager preferenceStore, AppDatabase database) {
        this.preferenceStore = preferenceStore;
        this.database = database;
    }

    @Override
    public boolean hasCachedPhoneBooks() {
        // True when the phone book table holds at least one row.
        return database.phoneBookDao().getCount() > 0;
    }

    @Override
    public boolean isCacheExpired() {
        long lastSavedTime = preferenceStore.getLastSaveContacts();
        // Example: a save 25 hours ago gives 90,000,000 ms elapsed, which is more than 86,400,000
        // ms, so the cache counts as expired. Exactly 24 hours does not count, because the test is
        // strictly greater.
        return System.currentTimeMillis() - lastSavedTime > TimeUnit.HOURS.toMillis(24);
    }

    @Override
    public Observable<List<PhoneBook>> get() {
        return database.phoneBookDao().getAll().toObservable();
    }

    @Override
    public void savePhoneBooks(List<PhoneBook> phoneBooks) {
        preferenceStore.setLastSaveContacts(System.currentTimeMillis());
        // Old rows are deleted before the insert, so the table holds only the latest list rather
        // than a merge.
        database.phoneBookDao().deleteAll();
        database.phoneBookDao().insert(phoneBooks);
    }

}
