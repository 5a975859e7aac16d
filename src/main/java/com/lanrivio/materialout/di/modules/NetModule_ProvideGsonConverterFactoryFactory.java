/*
 * Provides the GsonConverterFactory by calling provideGsonConverterFactory on the held NetModule
 * whenever get() runs, without caching the result.
 */
package com.lanrivio.materialout.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetModule_ProvideGsonConverterFactoryFactory
    implements Factory<GsonConverterFactory> {
  private final NetModule module;

  public NetModule_ProvideGsonConverterFactoryFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public GsonConverterFactory get() {
    return provideGsonConverterFactory(module);
  }

  public static NetModule_ProvideGsonConverterFactoryFactory create(
      NetModule module) {
    return new NetModule_ProvideGsonConverterFactoryFactory(module);
  }

  public static GsonConverterFactory provideGsonConverterFactory(
      NetModule instance) {
    // The static form lets a caller that already holds the module skip the factory object; both
    // paths reject a null with a NullPointerException.
    return Preconditions.checkNotNull(
        instance.provideGsonConverterFactory(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
