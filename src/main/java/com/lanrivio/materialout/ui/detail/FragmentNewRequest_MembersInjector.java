/*
 * Injects five dependencies into a FragmentNewRequest: a layout manager, an API service, a session
 * manager, the list view-model factory and a Utils helper. The constructor keeps one provider per
 * dependency. injectMembers calls each provider's get() once, in field order, and hands the value
 * to a matching static setter that assigns the fragment's field. Nothing is cached here, so each
 * injectMembers call asks the providers again, and whether the same objects come back depends on
 * how they are bound.
 */
package com.lanrivio.materialout.ui.detail;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.materialout.data.source.remote.MaterialOutApiService;
import com.lanrivio.materialout.misc.SessionManager;
import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModelFactory;
import com.lanrivio.materialout.utility.Utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentNewRequest_MembersInjector implements MembersInjector<FragmentNewRequest> {
  private final Provider<LinearLayoutManager> layoutManagerProvider;

  private final Provider<MaterialOutApiService> apiInterfaceProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider;

  private final Provider<Utils> utilsProvider;

  public FragmentNewRequest_MembersInjector(
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<MaterialOutApiService> apiInterfaceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider,
      Provider<Utils> utilsProvider) {
    this.layoutManagerProvider = layoutManagerProvider;
    this.apiInterfaceProvider = apiInterfaceProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.materialOutListFragmentViewModelFactoryProvider = materialOutListFragmentViewModelFactoryProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Equivalent to calling the constructor. Every provider has a different type parameter, so
   * passing the arguments in the wrong order fails to compile rather than mixing up fields.
   */
  public static MembersInjector<FragmentNewRequest> create(
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<MaterialOutApiService> apiInterfaceProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider,
      Provider<Utils> utilsProvider) {
    return new FragmentNewRequest_MembersInjector(layoutManagerProvider, apiInterfaceProvider, sessionManagerProvider, materialOutListFragmentViewModelFactoryProvider, utilsProvider);
  }

  @Override
  public void injectMembers(FragmentNewRequest instance) {
    // Assignments run from top to bottom. If a provider throws part way through, the fields set
    // before it keep their new values and the rest stay as they were.
    injectLayoutManager(instance, layoutManagerProvider.get());
    injectApiInterface(instance, apiInterfaceProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectMaterialOutListFragmentViewModelFactory(instance, materialOutListFragmentViewModelFactoryProvider.get());
    injectUtils(instance, utilsProvider.get());
  }

  public static void injectLayoutManager(FragmentNewRequest instance,
      LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  /**
   * Stores the value without a null check. The fragment's field must be visible at package level,
   * because this class writes it from the same package.
   */
  public static void injectApiInterface(FragmentNewRequest instance,
      MaterialOutApiService apiInterface) {
    instance.apiInterface = apiInterface;
  }

  public static void injectSessionManager(FragmentNewRequest instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectMaterialOutListFragmentViewModelFactory(FragmentNewRequest instance,
      MaterialOutListFragmentViewModelFactory materialOutListFragmentViewModelFactory) {
    instance.materialOutListFragmentViewModelFactory = materialOutListFragmentViewModelFactory;
  }

  public static void injectUtils(FragmentNewRequest instance, Utils utils) {
    instance.utils = utils;
  }
}
