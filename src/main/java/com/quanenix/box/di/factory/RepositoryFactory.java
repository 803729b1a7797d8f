/*
 * Dagger factory that yields a NetworkApi through NetworkModule.provideRepository. Each get()
 * supplies an AuthStorage taken from its provider at that moment, so the module method runs on
 * every call.
 */
package com.quanenix.box.di.factory;

import com.quanenix.box.network2.NetworkApi;
import com.quanenix.box.profile.manager.AuthStorage;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<NetworkApi> {
  private final NetworkModule module;

  private final Provider<AuthStorage> authStorageProvider;

  public RepositoryFactory(NetworkModule module, Provider<AuthStorage> authStorageProvider) {
    this.module = module;
    this.authStorageProvider = authStorageProvider;
  }

  @Override
  public NetworkApi get() {
    return provideRepository(module, authStorageProvider.get());
  }

  public static RepositoryFactory create(NetworkModule module,
      Provider<AuthStorage> authStorageProvider) {
    return new RepositoryFactory(module, authStorageProvider);
  }

  /**
   * Static form for callers that already hold the AuthStorage. A null result from the module
   * throws in checkNotNullFromProvides.
   */
  public static NetworkApi provideRepository(NetworkModule instance, AuthStorage authStorage) {
    return Preconditions.checkNotNullFromProvides(instance.provideRepository(authStorage));
  }
}
