/*
 * Starts Koin at app start with a local module that binds the application, its shared-preference
 * storage and a LogoutInterceptor, then adds the app's factory and single modules.
 */
package com.evdatec.di.initializer

import android.app.Application
import android.content.Context
import app.region.AppModules
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage
import network.LogoutInterceptor
import org.koin.core.context.startKoin
import org.koin.dsl.module

/**
 * Starts the dependency container with the app's modules and what they take from the application.
 */
object DependencyInitializer {

    fun init(application: Application) {
        startKoin {
            modules(
                module {
                    single<Context> { application }
                    single<AppPreferences> { SharedPreferenceStorage(application) }
                    // get() resolves the interceptor's constructor argument by type from any
                    // loaded module.
                    single { LogoutInterceptor(get()) }
                },
            )
            modules(AppModules.factoryModules)
            modules(AppModules.singleModules)
        }
    }
}
