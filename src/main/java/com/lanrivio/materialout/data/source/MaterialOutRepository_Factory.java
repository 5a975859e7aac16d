/*
 * Builds MaterialOutRepository objects for Dagger from four providers: the API service, Utils,
 * SessionManager and Context. create or the constructor stores the providers, and each get call
 * pulls one value from every provider and hands them to newInstance, which calls the repository
 * constructor. The factory keeps no repository of its own, so whether repeated get calls share one
 * depends only on what the providers return.
 */
package com.lanrivio.materialout.data.source;

import android.content.Context;

import com.lanrivio.materialout.data.source.remote.MaterialOutApiService;
import com.lanrivio.materialout.misc.SessionManager;
import com.lanrivio.materialout.utility.Utils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialOutRepository_Factory implements Factory<MaterialOutRepository> {
  private final Provider<MaterialOutApiService> apiInterfaceProvider;

  private final Provider<Utils> utilsProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Context> contextProvider;

  public MaterialOutRepository_Factory(
      Provider<MaterialOutApiService> apiInterfaceProvider, 
      Provider<Utils> utilsProvider, 
      Provider<SessionManager> sessionManagerProvider, 
      Provider<Context> contextProvider) {
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.utilsProvider = utilsProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public MaterialOutRepository get() {
    // The values must be passed in newInstance's parameter order: service, utils, manager,
    // context.
    return newInstance(
        apiInterfaceProvider.get(), utilsProvider.get(), sessionManagerProvider.get(), contextProvider.get());
  }

  public static MaterialOutRepository_Factory create(
      Provider<MaterialOutApiService> apiInterfaceProvider, 
      Provider<Utils> utilsProvider, 
      Provider<SessionManager> sessionManagerProvider, 
      Provider<Context> contextProvider) {
    return new MaterialOutRepository_Factory(
        apiInterfaceProvider, utilsProvider, sessionManagerProvider, contextProvider);
  }

  /**
   * Bypasses the providers, for a caller that already holds all four dependencies.
   */
  public static MaterialOutRepository newInstance(
      MaterialOutApiService service, Utils utils, SessionManager manager, Context context) {
    return new MaterialOutRepository(service, utils, manager, context);
  }
}
