/*
 * Supplies a MaterialOutListActivity with its session manager and host selection interceptor.
 * injectMembers reads each of its two stored providers once, the session manager first, and
 * assigns the results to the activity's fields through the static setters. Those setters may also
 * be called on their own.
 */
package com.lanrivio.materialout.ui.header;

import com.lanrivio.materialout.data.source.remote.HostSelectionInterceptor;
import com.lanrivio.materialout.misc.SessionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialOutListActivity_MembersInjector implements MembersInjector<MaterialOutListActivity> {
  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public MaterialOutListActivity_MembersInjector(
      Provider<SessionManager> sessionManagerProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    this.sessionManagerProvider = sessionManagerProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  public static MembersInjector<MaterialOutListActivity> create(
      Provider<SessionManager> sessionManagerProvider,
      Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    return new MaterialOutListActivity_MembersInjector(sessionManagerProvider, hostSelectionInterceptorProvider);
  }

  /**
   * Each call reads the providers again, so calling it a second time replaces both fields with
   * whatever the providers return at that moment.
   */
  @Override
  public void injectMembers(MaterialOutListActivity instance) {
    injectSessionManager(instance, sessionManagerProvider.get());
    injectHostSelectionInterceptor(instance, hostSelectionInterceptorProvider.get());
  }

  public static void injectSessionManager(MaterialOutListActivity instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  /**
   * No check is made on the value; a null returned by the provider is stored as it is.
   */
  public static void injectHostSelectionInterceptor(MaterialOutListActivity instance,
      HostSelectionInterceptor hostSelectionInterceptor) {
    instance.hostSelectionInterceptor = hostSelectionInterceptor;
  }
}
