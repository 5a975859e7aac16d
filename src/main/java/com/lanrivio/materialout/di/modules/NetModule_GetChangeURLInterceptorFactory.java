/*
 * Hands Dagger a HostSelectionInterceptor obtained from NetModule.getChangeURLInterceptor on every
 * get(); this class keeps no instance, so whether callers share one interceptor is decided
 * elsewhere.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetModule_GetChangeURLInterceptorFactory
    implements Factory<HostSelectionInterceptor> {
  private final NetModule module;

  public NetModule_GetChangeURLInterceptorFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public HostSelectionInterceptor get() {
    return getChangeURLInterceptor(module);
  }

  public static NetModule_GetChangeURLInterceptorFactory create(NetModule module) {
    return new NetModule_GetChangeURLInterceptorFactory(module);
  }

  public static HostSelectionInterceptor getChangeURLInterceptor(NetModule instance) {
    // A null return fails here with a NullPointerException; the Retrofit factory in this package
    // takes a HostSelectionInterceptor among its inputs.
    return Preconditions.checkNotNull(
        instance.getChangeURLInterceptor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
