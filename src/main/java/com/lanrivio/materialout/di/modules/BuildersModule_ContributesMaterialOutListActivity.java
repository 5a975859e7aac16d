/*
 * Lets MaterialOutListActivity receive injected members: the subcomponent named in the module
 * annotation is bound, through its Factory, into a map keyed by the activity class, and
 * dagger.android takes the injector for that activity from that map.
 */
package com.lanrivio.materialout.di.modules;

import com.lanrivio.materialout.ui.header.MaterialOutListActivity;

import dagger.Binds;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {
    BuildersModule_ContributesMaterialOutListActivity.MaterialOutListActivitySubcomponent.class
})
public abstract class BuildersModule_ContributesMaterialOutListActivity {
    private BuildersModule_ContributesMaterialOutListActivity(){}

    @Binds
    @ClassKey(MaterialOutListActivity.class)
    @IntoMap
    abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
        MaterialOutListActivitySubcomponent.Factory builder);


    @Subcomponent
    public interface MaterialOutListActivitySubcomponent
        extends AndroidInjector<MaterialOutListActivity> {

        /**
         * The Factory creates one subcomponent per activity instance; its create method is
         * inherited from AndroidInjector.Factory.
         */
        @Subcomponent.Factory
        interface Factory extends AndroidInjector.Factory<MaterialOutListActivity> {
        }
    }
}
