/*
 * Installs a FragmentFactory that builds the splash and debug fragments with their view models. It
 * matches the requested class name, and any other name falls back to the default no-argument
 * construction.
 */
package injection

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import app.account.session.AccountSessionManager
import com.evdatec.Indigo
import com.evdatec.ui.debugmenu.fragment.DebugMenuFragment
import com.evdatec.ui.debugmenu.fragment.DebugMenuViewModel
import com.evdatec.ui.debugmenu.fragment.debugsettings.DebugSettingsFragment
import com.evdatec.ui.debugmenu.fragment.debugsettings.DebugSettingsViewModel
import com.evdatec.ui.debugmenu.fragment.featureflags.FeatureFlagsFragment
import com.evdatec.ui.debugmenu.fragment.featureflags.FeatureFlagsViewModel
import com.evdatec.ui.splash.SplashFragment
import com.evdatec.ui.splash.SplashViewModel

/**
 * Gives an activity's fragment manager the factory that builds the fragments whose constructors
 * take their view models. Call it before the activity's super.onCreate, which restores fragments.
 */
object ViewInjector {

    fun inject(activity: FragmentActivity) {
        // The factory must be set before fragments are restored, so names stored by the manager
        // can be matched here on recreation.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Each call builds a new view model, so a recreated fragment starts with a fresh one
            // rather than the previous instance.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                when (className) {
                    SplashFragment::class.java.name -> SplashFragment(createSplashViewModel())
                    DebugMenuFragment::class.java.name -> DebugMenuFragment(DebugMenuViewModel())
                    DebugSettingsFragment::class.java.name ->
                        DebugSettingsFragment(DebugSettingsViewModel(Indigo.appServices.runtimeFeatureFlagProvider))
                    FeatureFlagsFragment::class.java.name -> FeatureFlagsFragment(
                        FeatureFlagsViewModel(Indigo.appServices.featureFlagController, Indigo.appServices.runtimeFeatureFlagProvider)
                    )
                    else -> super.instantiate(classLoader, className)
                }
        }
    }

    /**
     * A new AccountSessionManager is built on every splash creation from the app's shared services
     * and the app's cookie jar. The same appPreferences are passed to both the manager and the
     * view model.
     */
    private fun createSplashViewModel(): SplashViewModel {
        val services = Indigo.appServices
        val sessionManager = AccountSessionManager(
            services.accountApi,
            services.accountManager,
            services.tokenHolder,
            services.appPreferences,
            services.managerProvider,
            services.analytics,
            Indigo.getInstance().cookieJar,
        )
        return SplashViewModel(sessionManager, services.appPreferences)
    }
}
