/*
 * Builds the OkHttpClient by calling NetModule.providesOkHttpClient on each get(), keeping no
 * client in this class, so one instance per call unless the module or a scope reuses one.
 */
package com.lanrivio.materialout.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetModule_ProvidesOkHttpClientFactory
    implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvidesOkHttpClientFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return providesOkHttpClient(module);
  }

  public static NetModule_ProvidesOkHttpClientFactory create(
      NetModule module) {
    return new NetModule_ProvidesOkHttpClientFactory(module);
  }

  public static OkHttpClient providesOkHttpClient(
      NetModule instance) {
    // A null result throws a NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.providesOkHttpClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
