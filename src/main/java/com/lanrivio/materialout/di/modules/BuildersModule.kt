/*
 * Each @ContributesAndroidInjector method makes Dagger generate a subcomponent and injector for
 * the type it returns. AndroidInjectionModule in AppComponent collects these, so that activity and
 * those fragments can ask for their injection at runtime without their own inject method.
 */
package com.lanrivio.materialout.di.modules

import com.lanrivio.materialout.misc.GeneralListSheetFragment
import com.lanrivio.materialout.ui.detail.FragmentNewRequest
import com.lanrivio.materialout.ui.header.MaterialOutListActivity
import com.lanrivio.materialout.ui.header.MaterialOutListFragment
import dagger.Module
import dagger.android.ContributesAndroidInjector

/**
 * [Module] to tell Dagger Android how to build injectors for the activities and fragments.
 */
@Module
abstract class BuildersModule {

    @ContributesAndroidInjector
    abstract fun contributesMaterialOutListFragment(): MaterialOutListFragment

    @ContributesAndroidInjector
    abstract fun contributesMaterialOutListActivity(): MaterialOutListActivity

    @ContributesAndroidInjector
    abstract fun contributesMaterialOutNewRequestFragment(): FragmentNewRequest

    @ContributesAndroidInjector
    abstract fun contributesGeneralListFragment(): GeneralListSheetFragment

}
