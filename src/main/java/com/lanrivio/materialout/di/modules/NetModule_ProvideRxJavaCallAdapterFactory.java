/*
 * Supplies the RxJava2CallAdapterFactory by calling provideRxJavaCallAdapter on the held NetModule
 * each time get() is called; the Retrofit factory in this package takes a value of this type as
 * its first input.
 */
package com.lanrivio.materialout.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class NetModule_ProvideRxJavaCallAdapterFactory
    implements Factory<RxJava2CallAdapterFactory> {
  private final NetModule module;

  public NetModule_ProvideRxJavaCallAdapterFactory(
      NetModule module) {
    this.module = module;
  }

  @Override
  public RxJava2CallAdapterFactory get() {
    return provideRxJavaCallAdapter(module);
  }

  public static NetModule_ProvideRxJavaCallAdapterFactory create(
      NetModule module) {
    return new NetModule_ProvideRxJavaCallAdapterFactory(module);
  }

  public static RxJava2CallAdapterFactory provideRxJavaCallAdapter(
      NetModule instance) {
    // A null from the module fails here with a NullPointerException instead of being passed on.
    return Preconditions.checkNotNull(
        instance.provideRxJavaCallAdapter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
