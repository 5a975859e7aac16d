/*
 * Creates MaterialOutListFragmentViewModel objects from a repository supplied by the stored
 * provider. Each get() call fetches a repository and constructs a new view model, so two calls
 * give two view models even when the repository is shared.
 */
package com.lanrivio.materialout.ui.header;

import com.lanrivio.materialout.data.source.MaterialOutRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MaterialOutListFragmentViewModel_Factory implements Factory<MaterialOutListFragmentViewModel> {
  private final Provider<MaterialOutRepository> materialOutRepositoryProvider;

  public MaterialOutListFragmentViewModel_Factory(
      Provider<MaterialOutRepository> materialOutRepositoryProvider) {
    this.materialOutRepositoryProvider = materialOutRepositoryProvider;
  }

  @Override
  public MaterialOutListFragmentViewModel get() {
    return newInstance(materialOutRepositoryProvider.get());
  }

  public static MaterialOutListFragmentViewModel_Factory create(
      Provider<MaterialOutRepository> materialOutRepositoryProvider) {
    return new MaterialOutListFragmentViewModel_Factory(materialOutRepositoryProvider);
  }

  /**
   * Can be used without a provider when a repository is already at hand, as in a test.
   */
  public static MaterialOutListFragmentViewModel newInstance(
      MaterialOutRepository materialOutRepository) {
    return new MaterialOutListFragmentViewModel(materialOutRepository);
  }
}
