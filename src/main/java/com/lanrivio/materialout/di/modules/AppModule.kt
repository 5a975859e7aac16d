/*
 * Supplies app-level objects built from the Application passed to the constructor. Application,
 * Context and Utils are made once per component, while SessionManager and LinearLayoutManager are
 * built anew on every injection.
 */
package com.lanrivio.materialout.di.modules

import android.app.Application
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanrivio.materialout.misc.SessionManager
import com.lanrivio.materialout.utility.Utils
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
class AppModule(val app: Application) {

    @Provides
    @Singleton
    fun provideApplication(): Application {
        return app
    }

    /**
     * Left unscoped because a LinearLayoutManager can be attached to only one RecyclerView, and a
     * shared instance would throw when a second list used it.
     */
    @Provides
    fun provideLinearLayoutManager(context: Context): LinearLayoutManager {
        return LinearLayoutManager(context)
    }

    @Singleton
    @Provides
    fun provideContext(): Context {
        return app.baseContext
    }

    @Provides
    fun provideSessionManager(): SessionManager {
        return SessionManager(app.baseContext)
    }

    @Singleton
    @Provides
    fun provideUtils(): Utils {
        return Utils(app)
    }

}
