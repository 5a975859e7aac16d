/*
 * Fills the two injector fields of a MaterialOutApplication instance with Dagger dispatching
 * injectors. The providers are stored once, through create or the constructor, and each
 * injectMembers call asks both providers for a value and writes it straight into the instance's
 * fields. The static inject methods let a caller set one field directly, without a provider.
 */
package com.lanrivio.materialout;

import android.app.Fragment;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class MaterialOutApplication_MembersInjector implements MembersInjector<MaterialOutApplication> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider;

  public MaterialOutApplication_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, 
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.dispatchingFragmentInjectorProvider = dispatchingFragmentInjectorProvider;
  }

  public static MembersInjector<MaterialOutApplication> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider, 
      Provider<DispatchingAndroidInjector<Fragment>> dispatchingFragmentInjectorProvider) {
    return new MaterialOutApplication_MembersInjector(
        androidInjectorProvider, dispatchingFragmentInjectorProvider);
  }

  @Override
  public void injectMembers(MaterialOutApplication instance) {
    // Providers are read when injection happens, not when this object is built, so each call gets
    // whatever the providers return at that moment; androidInjector is always set before
    // dispatchingFragmentInjector.
    injectAndroidInjector(instance, androidInjectorProvider.get());
    injectDispatchingFragmentInjector(instance, dispatchingFragmentInjectorProvider.get());
  }

  public static void injectAndroidInjector(
      MaterialOutApplication instance, DispatchingAndroidInjector<Object> androidInjector) {
    instance.androidInjector = androidInjector;
  }

  public static void injectDispatchingFragmentInjector(
      MaterialOutApplication instance, DispatchingAndroidInjector<Fragment> dispatchingFragmentInjector) {
    instance.dispatchingFragmentInjector = dispatchingFragmentInjector;
  }
}
