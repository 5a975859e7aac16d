/*
 * Injects five fields into a MaterialOutListFragment: the list view-model factory, two
 * LinearLayoutManager fields, a session manager and Utils. The constructor keeps one provider per
 * field. injectMembers calls each provider's get() once, from the factory first to Utils last, and
 * writes each result through a static setter that assigns the fragment's field directly. The
 * static setters can also be called singly to replace one field.
 */
package com.lanrivio.materialout.ui.header;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.materialout.misc.SessionManager;
import com.lanrivio.materialout.utility.Utils;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MaterialOutListFragment_MembersInjector implements MembersInjector<MaterialOutListFragment> {
  private final Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider;

  private final Provider<LinearLayoutManager> layoutManagerProvider;

  /**
   * Kept apart from layoutManagerProvider so the two layout manager fields can be filled from
   * different bindings. RecyclerView lets a LayoutManager be attached to only one RecyclerView at
   * a time, so if both fields are attached to views they need different instances.
   */
  private final Provider<LinearLayoutManager> layoutManagerLainnyaProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<Utils> utilsProvider;

  public MaterialOutListFragment_MembersInjector(
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<LinearLayoutManager> layoutManagerLainnyaProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Utils> utilsProvider) {
    this.materialOutListFragmentViewModelFactoryProvider = materialOutListFragmentViewModelFactoryProvider;
    this.layoutManagerProvider = layoutManagerProvider;
    this.layoutManagerLainnyaProvider = layoutManagerLainnyaProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.utilsProvider = utilsProvider;
  }

  /**
   * Both layout manager providers have the same type, so swapping them still compiles. Keep the
   * second and third arguments in this order so that each field gets the manager meant for it.
   */
  public static MembersInjector<MaterialOutListFragment> create(
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider,
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<LinearLayoutManager> layoutManagerLainnyaProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<Utils> utilsProvider) {
    return new MaterialOutListFragment_MembersInjector(materialOutListFragmentViewModelFactoryProvider, layoutManagerProvider, layoutManagerLainnyaProvider, sessionManagerProvider, utilsProvider);
  }

  @Override
  public void injectMembers(MaterialOutListFragment instance) {
    injectMaterialOutListFragmentViewModelFactory(instance, materialOutListFragmentViewModelFactoryProvider.get());
    injectLayoutManager(instance, layoutManagerProvider.get());
    // If a get() throws here, the factory and the first layout manager are already assigned, while
    // the session manager and Utils are not.
    injectLayoutManagerLainnya(instance, layoutManagerLainnyaProvider.get());
    injectSessionManager(instance, sessionManagerProvider.get());
    injectUtils(instance, utilsProvider.get());
  }

  public static void injectMaterialOutListFragmentViewModelFactory(
      MaterialOutListFragment instance,
      MaterialOutListFragmentViewModelFactory materialOutListFragmentViewModelFactory) {
    instance.materialOutListFragmentViewModelFactory = materialOutListFragmentViewModelFactory;
  }

  public static void injectLayoutManager(MaterialOutListFragment instance,
      LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void injectLayoutManagerLainnya(MaterialOutListFragment instance,
      LinearLayoutManager layoutManagerLainnya) {
    instance.layoutManagerLainnya = layoutManagerLainnya;
  }

  public static void injectSessionManager(MaterialOutListFragment instance,
      SessionManager sessionManager) {
    instance.sessionManager = sessionManager;
  }

  public static void injectUtils(MaterialOutListFragment instance, Utils utils) {
    instance.utils = utils;
  }
}
