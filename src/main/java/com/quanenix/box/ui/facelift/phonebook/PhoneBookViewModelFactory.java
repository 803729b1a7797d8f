package com.quanenix.box.ui.facelift.phonebook;

import com.quanenix.box.ui.facelift.phonebook.data.PhoneBookRepository;

import h.a.d;

import i.a.a;

/**
 * Builds a PhoneBookViewModel from a repository provider, querying it on every get call.
 */
public final class PhoneBookViewModelFactory implements d<PhoneBookViewModel> {

  private final a<PhoneBookRepository> sourceProvider;

  public PhoneBookViewModelFactory(a<PhoneBookRepository> sourceProvider) {

    this.sourceProvider = sourceProvider;
  }

  public static PhoneBookViewModelFactory create(a<PhoneBookRepository> sourceProvider) {
    return new PhoneBookViewModelFactory(sourceProvider);
  }

  /**
   * Creates the view model straight from an existing repository.
   */
  public static PhoneBookViewModel newInstance(PhoneBookRepository source) {
    return new PhoneBookViewModel(source);
  }

  @Override
  public PhoneBookViewModel get() {
    return newInstance(sourceProvider.get());
  }
}
