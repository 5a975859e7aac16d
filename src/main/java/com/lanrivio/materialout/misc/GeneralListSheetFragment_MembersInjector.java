/*
 * Fills the two dependency fields of a GeneralListSheetFragment from a pair of Dagger providers
 * held since construction. injectMembers asks each provider once, the layout manager first and the
 * view-model factory second, and passes each result to a static setter that writes the fragment's
 * field directly. The static setters can also be called on their own to set one field, for example
 * in a test, without any provider.
 */
package com.lanrivio.materialout.misc;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lanrivio.materialout.ui.header.MaterialOutListFragmentViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GeneralListSheetFragment_MembersInjector implements MembersInjector<GeneralListSheetFragment> {
  private final Provider<LinearLayoutManager> layoutManagerProvider;

  private final Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider;

  public GeneralListSheetFragment_MembersInjector(
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider
  ) {
    this.layoutManagerProvider = layoutManagerProvider;
    this.materialOutListFragmentViewModelFactoryProvider = materialOutListFragmentViewModelFactoryProvider;
  }

  public static MembersInjector<GeneralListSheetFragment> create(
      Provider<LinearLayoutManager> layoutManagerProvider,
      Provider<MaterialOutListFragmentViewModelFactory> materialOutListFragmentViewModelFactoryProvider
  ) {
    return new GeneralListSheetFragment_MembersInjector(layoutManagerProvider, materialOutListFragmentViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GeneralListSheetFragment instance) {
    // If this provider's get() throws, no field is set; if the second provider throws, the layout
    // manager has already been assigned.
    injectLayoutManager(instance, layoutManagerProvider.get());
    injectMaterialOutListFragmentViewModelFactory(instance, materialOutListFragmentViewModelFactoryProvider.get());
  }

  /**
   * Writes straight to the field, so that field cannot be private; no null check is made, and any
   * existing value is overwritten.
   */
  public static void injectLayoutManager(GeneralListSheetFragment instance,
      LinearLayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }

  public static void injectMaterialOutListFragmentViewModelFactory(GeneralListSheetFragment instance,
      MaterialOutListFragmentViewModelFactory materialOutListFragmentViewModelFactory) {
    instance.materialOutListFragmentViewModelFactory = materialOutListFragmentViewModelFactory;
  }
}
