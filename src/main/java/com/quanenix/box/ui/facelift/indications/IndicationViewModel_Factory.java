package com.quanenix.box.ui.facelift.indications;

import h.a.d;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import i.a.a;

/**
 * Factory for IndicationViewModel; here auth storage comes before the api, the reverse of most
 * other factories.
 */
@SuppressWarnings("all")
public final class IndicationViewModel_Factory implements d<IndicationViewModel> {
  private final a<AuthStorage> sessionRepository;
  private final a<NetworkApi> apiRepository;

  public IndicationViewModel_Factory(a<AuthStorage> sessionRepository,
      a<NetworkApi> apiRepository) {

    this.sessionRepository = sessionRepository;
    this.apiRepository = apiRepository;
  }

  public static IndicationViewModel_Factory create(a<AuthStorage> sessionRepository,
      a<NetworkApi> apiRepository) {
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
