/*
 * Root Dagger graph of the app, scoped @Singleton so the singleton bindings of its modules live as
 * long as the component. AndroidInjectionModule and BuildersModule supply the dagger.android
 * injectors, and AppModule and NetModule supply app and network objects.
 */
package com.lanrivio.materialout.di.components

import com.lanrivio.materialout.MaterialOutApplication
import com.lanrivio.materialout.di.modules.AppModule
import com.lanrivio.materialout.di.modules.BuildersModule
import com.lanrivio.materialout.di.modules.NetModule
import com.lanrivio.materialout.ui.detail.FragmentNewRequest
import com.lanrivio.materialout.ui.header.MaterialOutListFragment
import dagger.Component
import dagger.android.AndroidInjectionModule
import javax.inject.Singleton

@Singleton
@Component(modules = [(AndroidInjectionModule::class),
    (BuildersModule::class),
    (AppModule::class),
    (NetModule::class)])
interface AppComponent {

    fun inject(app: MaterialOutApplication)
    fun inject(fragment: FragmentNewRequest)
    fun inject(fragment: MaterialOutListFragment)
}
