package com.quanenix.box.ui.facelift.indications;

import dagger.internal.Factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import javax.inject.Provider;

/**
 * Factory for IndicationViewModel; here auth storage comes before the api, the reverse of most
 * other factories.
 */
@SuppressWarnings("all")
public final class IndicationViewModel_Factory implements Factory<IndicationViewModel> {
  private final Provider<AuthStorage> sessionRepository;
  private final Provider<NetworkApi> apiRepository;

  public IndicationViewModel_Factory(Provider<AuthStorage> sessionRepository,
      Provider<NetworkApi> apiRepository) {

    this.sessionRepository = sessionRepository;
    this.apiRepository = apiRepository;
  }

  public static IndicationViewModel_Factory create(Provider<AuthStorage> sessionRepository,
      Provider<NetworkApi> apiRepository) {
    return new IndicationViewModel_Factory(sessionRepository, apiRepository);
  }

  public static IndicationViewModel newInstance(AuthStorage sessionRepository,
      NetworkApi apiRepository) {
    return new IndicationViewModel(sessionRepository, apiRepository);
  }

  /**
   * Resolution order matches the constructor: auth storage first, then api.
   */
  @Override
  public IndicationViewModel get() {
    return newInstance(sessionRepository.get(), apiRepository.get());
  }
}
