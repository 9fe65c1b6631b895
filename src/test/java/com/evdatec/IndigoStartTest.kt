/*
 * Robolectric builds the app's real Application and runs its onCreate before the test body, which
 * then checks each thing that start sets up: the app's instance, its services with the Canadian
 * region, the Koin region settings, analytics, the cookie jar, ViewPump, Realm's default
 * configuration and the app manager.
 */
package com.evdatec

import analytics.AnalyticsInitializer
import app.region.AppConfig
import app.region.CanadaRegionSettings
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IndigoStartTest {

    @After
    fun stopContainer() {
        // Each test gets a new Application whose onCreate starts Koin again, so the global
        // container has to be stopped after every test.
        stopKoin()
    }

    @Test
    fun onCreateRunsEachStartStep() {
        val app = RuntimeEnvironment.getApplication() as Indigo

        assertSame(app, Indigo.getInstance())
        assertNotNull(Indigo.appServices.accountManager)
        assertEquals("CA", Indigo.appServices.managerProvider.apiClient.regionCode)
        assertTrue(GlobalContext.get().get<AppConfig>() is CanadaRegionSettings)
        assertTrue(AnalyticsInitializer.isInitialized)
        assertNotNull(app.cookieJar)
        assertNotNull(ViewPump.get())
        assertNotNull(Realm.getDefaultConfiguration())
        assertNotNull(app.appManager)
    }
}
