/*
 * Dagger factory for PaymentApi. Each get() asks its provider for an AuthStorage at call time and
 * passes it to NetworkModule.providePaymentApi. The module method therefore runs on every call
 * unless something outside this class caches the result.
 */
package com.quanenix.box.di.factory;

import com.quanenix.box.network.PaymentApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvidePaymentApiFactory implements Factory<PaymentApi> {
  private final NetworkModule module;

  private final Provider<AuthStorage> authStorageProvider;

  public NetworkModule_ProvidePaymentApiFactory(NetworkModule module, Provider<AuthStorage> authStorageProvider) {
    this.module = module;
    this.authStorageProvider = authStorageProvider;
  }

  @Override
  public PaymentApi get() {
    return providePaymentApi(module, authStorageProvider.get());
  }

  public static NetworkModule_ProvidePaymentApiFactory create(NetworkModule module,
      Provider<AuthStorage> authStorageProvider) {
    return new NetworkModule_ProvidePaymentApiFactory(module, authStorageProvider);
  }

  /**
   * Static form for callers that already hold the AuthStorage. A null from the module throws in
   * checkNotNullFromProvides instead of being injected.
   */
  public static PaymentApi providePaymentApi(NetworkModule instance, AuthStorage authStorage) {
    return Preconditions.checkNotNullFromProvides(instance.providePaymentApi(authStorage));
  }
}
