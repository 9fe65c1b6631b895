/*
 * Supplies an AnalyticsTracker and an AppConfig. The five default methods are all other names for
 * getApiClient, so an implementer supplies only the two abstract getters, and every alias returns
 * whatever getApiClient returns.
 */
package com.evdatec.manager;

import analytics.AnalyticsTracker;
import app.region.AppConfig;

public interface ManagerProvider {
    AnalyticsTracker getAnalyticsTracker();

    AppConfig getApiClient();

    default AppConfig apiClient() {
        return getApiClient();
    }

    default AppConfig getConfiguration() {
        return getApiClient();
    }

    default AppConfig configuration() {
        return getApiClient();
    }

    default AppConfig getAppConfig() {
        return getApiClient();
    }

    default AppConfig getConfig() {
        return getApiClient();
    }
}
