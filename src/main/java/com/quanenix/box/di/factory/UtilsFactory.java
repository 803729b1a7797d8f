/*
 * Dagger factory that supplies the SharedManager. Both get() and the static provideUtils call
 * AppModule.provideUtil, and checkNotNullFromProvides throws if that returns null.
 */
package com.quanenix.box.di.factory;

import com.quanenix.box.util.SharedManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsFactory implements Factory<SharedManager> {
  private final AppModule module;

  public UtilsFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharedManager get() {
    return provideUtils(module);
  }

  public static UtilsFactory create(AppModule module) {
    return new UtilsFactory(module);
  }

  /**
   * Static entry point that needs no factory instance. It is the only place the module's
   * provideUtil is called in this class.
   */
  public static SharedManager provideUtils(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideUtil());
  }
}
