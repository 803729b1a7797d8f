/*
 * Dagger factory for PhoneBookViewModel. create stores a phone-book repository provider, and each
 * get resolves it and passes the repository to newInstance, which calls the constructor.
 */
package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneBookViewModelFactory implements Factory<PhoneBookViewModel> {

  private final Provider<PhoneBookRepository> sourceProvider;

  public PhoneBookViewModelFactory(Provider<PhoneBookRepository> sourceProvider) {

    this.sourceProvider = sourceProvider;
  }

  public static PhoneBookViewModelFactory create(Provider<PhoneBookRepository> sourceProvider) {
    return new PhoneBookViewModelFactory(sourceProvider);
  }

  public static PhoneBookViewModel newInstance(PhoneBookRepository source) {
    return new PhoneBookViewModel(source);
  }

  @Override
  public PhoneBookViewModel get() {
    // The provider is resolved on every call, so each get returns a new view model.
    return newInstance(sourceProvider.get());
  }
}
