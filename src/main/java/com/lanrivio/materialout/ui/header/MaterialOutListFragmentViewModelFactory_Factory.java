/*
 * Builds MaterialOutListFragmentViewModelFactory objects, each wrapping a
 * MaterialOutListFragmentViewModel taken from the stored provider. get() keeps nothing between
 * calls: every call asks the provider for a view model and constructs a new factory around it.
 * Whether a factory is shared therefore depends only on how this Factory itself is bound.
 */
package com.lanrivio.materialout.ui.header;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialOutListFragmentViewModelFactory_Factory implements Factory<MaterialOutListFragmentViewModelFactory> {
  private final Provider<MaterialOutListFragmentViewModel> fragmentMaterialOutListListViewModelProvider;

  public MaterialOutListFragmentViewModelFactory_Factory(
      Provider<MaterialOutListFragmentViewModel> fragmentMaterialOutListListViewModelProvider) {
    this.fragmentMaterialOutListListViewModelProvider = fragmentMaterialOutListListViewModelProvider;
  }

  @Override
  public MaterialOutListFragmentViewModelFactory get() {
    return newInstance(fragmentMaterialOutListListViewModelProvider.get());
  }

  public static MaterialOutListFragmentViewModelFactory_Factory create(
      Provider<MaterialOutListFragmentViewModel> fragmentMaterialOutListListViewModelProvider) {
    return new MaterialOutListFragmentViewModelFactory_Factory(fragmentMaterialOutListListViewModelProvider);
  }

  /**
   * Builds a factory directly from a given view model without going through the provider; get()
   * delegates here.
   */
  public static MaterialOutListFragmentViewModelFactory newInstance(
      MaterialOutListFragmentViewModel fragmentMaterialOutListListViewModel) {
    return new MaterialOutListFragmentViewModelFactory(fragmentMaterialOutListListViewModel);
  }
}
