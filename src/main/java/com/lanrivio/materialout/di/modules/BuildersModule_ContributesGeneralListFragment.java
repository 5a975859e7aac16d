/*
 * Registers an injector for GeneralListSheetFragment: the @Binds, @IntoMap and @ClassKey method
 * puts the nested subcomponent's Factory into a map keyed by the fragment class, which
 * dagger.android reads to find the injector that fills the fragment's members.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.misc.GeneralListSheetFragment;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Fragment injection module.
 */
@dagger.Module(subcomponents = {BuildersModule_ContributesGeneralListFragment.GeneralListSheetFragmentSubcomponent.class})
public abstract class BuildersModule_ContributesGeneralListFragment {
    // The module is used only through its annotations and abstract binding, so it is never
    // instantiated.
    private BuildersModule_ContributesGeneralListFragment(){}

    @Binds
    @ClassKey(GeneralListSheetFragment.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        GeneralListSheetFragmentSubcomponent.Factory builder);


    @Subcomponent
    public interface GeneralListSheetFragmentSubcomponent
        extends AndroidInjector<GeneralListSheetFragment> {

        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<GeneralListSheetFragment> {
        }
    }
}
