package com.quanenix.box.profile.manager;

import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Unscoped factory: each get() creates a fresh SharedAuthStorage. All instances read the same
 * SharedManager when the supplied provider is cached.
 */
public final class SessionHelperFactory implements Factory<SharedAuthStorage> {
  private final Provider<SharedManager> preferences;

  public SessionHelperFactory(Provider<SharedManager> preferences) {
    this.preferences = preferences;
  }

  public static SessionHelperFactory create(Provider<SharedManager> preferences) {
    return new SessionHelperFactory(preferences);
  }

  /**
   * Same construction as AppComponent2.createSessionHelper; keep the two in step if the
   * constructor changes.
   */
  public static SharedAuthStorage newSessionHelper(SharedManager preferences) {
    return new SharedAuthStorage(preferences);
  }

  @Override
  public SharedAuthStorage get() {
    return newSessionHelper(preferences.get());
  }
}
