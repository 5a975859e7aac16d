/*
 * Builds the app's dependency graph once, in onCreate, and hands out its injector. AppModule
 * receives this application, and injecting back into it fills both dispatching injectors.
 * androidInjector returns the first of them, so it must not be asked for before onCreate has run.
 */
package com.lanrivio.materialout

import android.app.Application
import android.app.Fragment
import com.lanrivio.materialout.di.components.DaggerAppComponent
import com.lanrivio.materialout.di.modules.AppModule
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

class MaterialOutApplication : Application(), HasAndroidInjector {

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var dispatchingFragmentInjector: DispatchingAndroidInjector<Fragment>

    override fun onCreate() {
        super.onCreate()
        // Builds the app-wide graph and fills the injectors that AndroidInjection and
        // AndroidSupportInjection find through this application.
        DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()
            .inject(this)
    }

    /**
     * Returns the injector that onCreate filled. Before that, reading the lateinit field throws.
     */
    override fun androidInjector(): AndroidInjector<Any> = androidInjector
}
