/*
 * Supplies a LinearLayoutManager by handing the Context read from contextProvider to the held
 * AppModule's provideLinearLayoutManager. No instance is kept here, so each get() runs the module
 * method again, and a null result is turned into a NullPointerException.
 */
package com.lanrivio.materialout.di.modules;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideLinearLayoutManagerFactory
    implements Factory<LinearLayoutManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideLinearLayoutManagerFactory(
      AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LinearLayoutManager get() {
    // The Context is fetched when get() runs, not at construction, so the provider decides which
    // Context each layout manager is built with.
    return provideLinearLayoutManager(module, contextProvider.get());
  }

  public static AppModule_ProvideLinearLayoutManagerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideLinearLayoutManagerFactory(module, contextProvider);
  }

  public static LinearLayoutManager provideLinearLayoutManager(AppModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideLinearLayoutManager(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
