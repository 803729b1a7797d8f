/*
 * Dagger factory for IrisPaymentApi. Each get() takes an AuthStorage from its provider at that
 * moment and hands it to NetworkModule.provideIrisApi. The module method therefore runs again on
 * every call unless a scope outside this class caches the result.
 */
package com.quanenix.box.di.factory;

import com.quanenix.box.network.IrisPaymentApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideIrisApiFactory implements Factory<IrisPaymentApi> {
  private final NetworkModule module;

  private final Provider<AuthStorage> authStorageProvider;

  public NetworkModule_ProvideIrisApiFactory(NetworkModule module, Provider<AuthStorage> authStorageProvider) {
    this.module = module;
    this.authStorageProvider = authStorageProvider;
  }

  @Override
  public IrisPaymentApi get() {
    return provideIrisApi(module, authStorageProvider.get());
  }

  public static NetworkModule_ProvideIrisApiFactory create(NetworkModule module,
      Provider<AuthStorage> authStorageProvider) {
    return new NetworkModule_ProvideIrisApiFactory(module, authStorageProvider);
  }

  /**
   * Static form used when the caller already holds the AuthStorage. checkNotNullFromProvides
   * throws if the module returns null, so dependents never receive a null API.
   */
  public static IrisPaymentApi provideIrisApi(NetworkModule instance, AuthStorage authStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideIrisApi(authStorage));
  }
}
