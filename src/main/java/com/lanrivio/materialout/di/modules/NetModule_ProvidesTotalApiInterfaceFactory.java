/*
 * Creates the MaterialOutApiService by passing a Retrofit, fetched from retrofitProvider when
 * get() runs, to NetModule.providesTotalApiInterface, and rejects a null result with a
 * NullPointerException.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.data.source.remote.MaterialOutApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvidesTotalApiInterfaceFactory
    implements Factory<MaterialOutApiService> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  public NetModule_ProvidesTotalApiInterfaceFactory(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MaterialOutApiService get() {
    // Each get() asks the provider for Retrofit again; if that provider builds a new Retrofit per
    // call, every service instance rests on its own Retrofit.
    return providesTotalApiInterface(module, retrofitProvider.get());
  }

  public static NetModule_ProvidesTotalApiInterfaceFactory create(
      NetModule module, Provider<Retrofit> retrofitProvider) {
    return new NetModule_ProvidesTotalApiInterfaceFactory(module, retrofitProvider);
  }

  /**
   * Accepts a ready Retrofit, so a caller can skip the provider; the null check applies on this
   * path as well.
   */
  public static MaterialOutApiService providesTotalApiInterface(
      NetModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.providesTotalApiInterface(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
