/*
 * Makes MaterialOutListFragment injectable: the abstract @Binds method maps the fragment class to
 * its subcomponent Factory, and dagger.android looks up that entry when the fragment asks to be
 * injected.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.ui.header.MaterialOutListFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Fragment injection module.
 */
@dagger.Module(subcomponents = {BuildersModule_ContributesMaterialOutListFragment.MaterialOutListFragmentSubcomponent.class})
public abstract class BuildersModule_ContributesMaterialOutListFragment {
    private BuildersModule_ContributesMaterialOutListFragment(){}

    // @Binds has no body of its own; it tells Dagger to use the subcomponent Factory as the
    // AndroidInjector.Factory stored under this class key.
    @Binds
    @ClassKey(MaterialOutListFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        MaterialOutListFragmentSubcomponent.Factory builder);


    @Subcomponent
    public interface MaterialOutListFragmentSubcomponent extends AndroidInjector<MaterialOutListFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MaterialOutListFragment> {
        }
    }
}
