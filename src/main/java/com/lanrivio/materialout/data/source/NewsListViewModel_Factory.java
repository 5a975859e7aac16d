/*
 * Supplies MaterialOutListFragmentViewModel instances for Dagger, each built around a
 * MaterialOutRepository taken from the stored provider. newInstance does the construction and can
 * also be called directly with a repository.
 */
package com.lanrivio.materialout.data.source;

import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewsListViewModel_Factory implements Factory<MaterialOutListFragmentViewModel> {
  private final Provider<MaterialOutRepository> materialOutRepositoryProvider;

  public NewsListViewModel_Factory(
      Provider<MaterialOutRepository> materialOutRepositoryProvider) {
    this.materialOutRepositoryProvider = materialOutRepositoryProvider;
  }

  @Override
  public MaterialOutListFragmentViewModel get() {
    // Makes a new view model on every call, around whatever repository the provider returns at
    // that moment.
    return newInstance(materialOutRepositoryProvider.get());
  }

  public static NewsListViewModel_Factory create(
      Provider<MaterialOutRepository> materialOutRepositoryProvider) {
    return new NewsListViewModel_Factory(materialOutRepositoryProvider);
  }

  public static MaterialOutListFragmentViewModel newInstance(MaterialOutRepository repository) {
    return new MaterialOutListFragmentViewModel(repository);
  }
}
