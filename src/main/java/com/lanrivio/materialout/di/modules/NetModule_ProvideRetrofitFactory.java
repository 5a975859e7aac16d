/*
 * Produces the Retrofit instance by pulling a call adapter factory, a Gson converter factory, a
 * SessionManager and a HostSelectionInterceptor from their providers and passing them, together
 * with the NetModule, to NetModule.provideRetrofit. get() delegates to the static provideRetrofit,
 * which wraps the module call in a null check, and create() is an equivalent route to the
 * constructor. The factory holds only the module and the four providers and stores no Retrofit, so
 * reuse of one instance is left to whatever holds this factory.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor;
import com.lanrivio.materialout.misc.SessionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds Retrofit from four dependencies. Each is read from its provider at get() time, not at
 * construction, so every call uses what those providers return then.
 */
public final class NetModule_ProvideRetrofitFactory
    implements Factory<Retrofit> {
  private final NetModule module;

  private final Provider<RxJava2CallAdapterFactory> rxJavaCallAdapterFactoryProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  /**
   * The constructor only stores references and calls no provider, so creating the factory triggers
   * none of the four dependencies.
   */
  public NetModule_ProvideRetrofitFactory(
      NetModule module,
      Provider<RxJava2CallAdapterFactory> rxJavaCallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider
      ) {
    this.module = module;
    this.rxJavaCallAdapterFactoryProvider = rxJavaCallAdapterFactoryProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  @Override
  public Retrofit get() {
    // Provider order must match the module method's parameters: call adapter, converter, session
    // manager, then host interceptor.
    return provideRetrofit(module, rxJavaCallAdapterFactoryProvider.get(), gsonConverterFactoryProvider.get(), sessionManagerProvider.get(), hostSelectionInterceptorProvider.get());
  }

  public static NetModule_ProvideRetrofitFactory create(
      NetModule module,
      Provider<RxJava2CallAdapterFactory> rxJavaCallAdapterFactoryProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider
      ) {
    return new NetModule_ProvideRetrofitFactory(module, rxJavaCallAdapterFactoryProvider, gsonConverterFactoryProvider, sessionManagerProvider, hostSelectionInterceptorProvider);
  }

  /**
   * Static so a caller that already has all four values can build Retrofit without going through
   * the providers; the same null rule applies on both paths.
   */
  public static Retrofit provideRetrofit(
      NetModule instance,
      RxJava2CallAdapterFactory rxJavaCallAdapterFactory,
      GsonConverterFactory gsonConverterFactory,
      SessionManager sessionManager,
      HostSelectionInterceptor hostSelectionInterceptor) {
    // If NetModule.provideRetrofit returns null, checkNotNull throws a NullPointerException with
    // this message instead of returning null to the caller.
    return Preconditions.checkNotNull(
        instance.provideRetrofit(rxJavaCallAdapterFactory, gsonConverterFactory,sessionManager, hostSelectionInterceptor),
        "Cannot return null from a non-@Nullable @Provides method");
  }

}
