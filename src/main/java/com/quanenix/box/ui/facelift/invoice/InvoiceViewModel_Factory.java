package com.quanenix.box.ui.facelift.invoice;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

/**
 * Factory for InvoiceViewModel; auth storage is the first constructor argument, api the second.
 */
@SuppressWarnings("all")
public final class InvoiceViewModel_Factory implements Factory<InvoiceViewModel> {
  private final Provider<AuthStorage> sessionRepository;
  private final Provider<NetworkApi> apiRepository;

  public InvoiceViewModel_Factory(Provider<AuthStorage> sessionRepository,
      Provider<NetworkApi> apiRepository) {

    this.sessionRepository = sessionRepository;
    this.apiRepository = apiRepository;
  }

  public static InvoiceViewModel_Factory create(Provider<AuthStorage> sessionRepository,
      Provider<NetworkApi> apiRepository) {
    return new InvoiceViewModel_Factory(sessionRepository, apiRepository);
  }

  public static InvoiceViewModel newInstance(AuthStorage sessionRepository,
      NetworkApi apiRepository) {
    return new InvoiceViewModel(sessionRepository, apiRepository);
  }

  /**
   * Resolves both providers per call and builds a new view model each time.
   */
  @Override
  public InvoiceViewModel get() {
    return newInstance(sessionRepository.get(), apiRepository.get());
  }
}
