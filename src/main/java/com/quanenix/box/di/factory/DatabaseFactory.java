/*
 * Dagger factory that supplies the AppDatabase. Both get() and the static provideDatabase call the
 * held AppModule's provideDatabase, and checkNotNullFromProvides throws if that returns null.
 */
package com.quanenix.box.di.factory;

import com.quanenix.box.AppDatabase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DatabaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  public DatabaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppDatabase get() {
    return provideDatabase(module);
  }

  public static DatabaseFactory create(AppModule module) {
    return new DatabaseFactory(module);
  }

  /**
   * Static entry point that needs no factory instance. A null result from the module stops here
   * with an exception instead of being passed on to dependents.
   */
  public static AppDatabase provideDatabase(AppModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase());
  }
}
