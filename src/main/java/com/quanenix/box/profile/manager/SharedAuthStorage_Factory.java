/*
 * Dagger factory for SharedAuthStorage. create() wraps a SharedManager provider, and each get()
 * resolves that provider and returns a new SharedAuthStorage, caching nothing itself.
 */
package com.quanenix.box.profile.manager;

import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedAuthStorage_Factory implements Factory<SharedAuthStorage> {
  private final Provider<SharedManager> sharedManagerProvider;

  public SharedAuthStorage_Factory(Provider<SharedManager> sharedManagerProvider) {
    this.sharedManagerProvider = sharedManagerProvider;
  }

  public static SharedAuthStorage_Factory create(Provider<SharedManager> sharedManagerProvider) {
    return new SharedAuthStorage_Factory(sharedManagerProvider);
  }

  /**
   * Same construction as DaggerAppComponent.createSharedAuthStorage; keep the two in step if the
   * constructor changes.
   */
  public static SharedAuthStorage newInstance(SharedManager sharedManager) {
    return new SharedAuthStorage(sharedManager);
  }

  @Override
  public SharedAuthStorage get() {
    // Whether SharedManager is shared between instances depends on the provider; this factory asks
    // it again on each call.
    return newInstance(sharedManagerProvider.get());
  }
}
