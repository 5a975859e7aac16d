/*
 * Supplies a SessionManager by calling provideSessionManager on the held AppModule at each get();
 * this class stores no SessionManager, so any sharing depends on the module or on scoping outside
 * it.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.misc.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSessionManagerFactory
    implements Factory<SessionManager> {
  private final AppModule module;

  public AppModule_ProvideSessionManagerFactory(
      AppModule module) {
    this.module = module;
  }

  @Override
  public SessionManager get() {
    return provideSessionManager(module);
  }

  public static AppModule_ProvideSessionManagerFactory create(
      AppModule module) {
    return new AppModule_ProvideSessionManagerFactory(module);
  }

  public static SessionManager provideSessionManager(
      AppModule instance) {
    // A null from the module stops here with a NullPointerException carrying the message below.
    return Preconditions.checkNotNull(
        instance.provideSessionManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
