/*
 * Shares one factory whose tracker, a RemoteConfigTracker made once at construction, goes into
 * every provider it builds.
 */
package com.evdatec.manager

import analytics.AnalyticsTracker
import analytics.RemoteConfigTracker
import app.region.AppConfig

/**
 * Builds the provider of the region's configuration and the analytics tracker.
 */
class ManagerFactory private constructor() {

    private val analyticsTracker: AnalyticsTracker = RemoteConfigTracker()

    /**
     * Each call builds a new provider that pairs the given AppConfig with that one tracker.
     */
    fun getUserManager(appConfig: AppConfig): Any = object : ManagerProvider {
        override fun getAnalyticsTracker(): AnalyticsTracker = this@ManagerFactory.analyticsTracker
        override fun getApiClient(): AppConfig = appConfig
    }

    companion object {
        @JvmStatic
        val instance = ManagerFactory()
    }
}
