/*
 * Wires FragmentNewRequest into dagger.android: the binding below stores the subcomponent Factory
 * in a class-keyed multibound map, so an injection request for that fragment finds the matching
 * subcomponent and fills the fragment's fields.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.ui.detail.FragmentNewRequest;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/**
 * Fragment injection module.
 */
@dagger.Module(subcomponents = {BuildersModule_ContributesMaterialOutNewRequestFragment.FragmentNewRequestSubcomponent.class})
public abstract class BuildersModule_ContributesMaterialOutNewRequestFragment {
    private BuildersModule_ContributesMaterialOutNewRequestFragment(){}

    @Binds
    @ClassKey(FragmentNewRequest.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        FragmentNewRequestSubcomponent.Factory builder);


    // The subcomponent takes the fragment instance through its Factory and injects that one
    // instance.
    @Subcomponent
    public interface FragmentNewRequestSubcomponent extends AndroidInjector<FragmentNewRequest> {
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<FragmentNewRequest> {
        }
    }
}
