/*
 * Lists the app-wide services that screens and models obtain through one component object. Only
 * the getters without bodies are left to the implementation. Most default methods return what one
 * of those getters returns, sometimes through another default, so changing a getter changes every
 * name that leads to it. getReservationConfig instead asks the manager provider for its API
 * client, and getImageRepository, getGson and dispatchers do not use the implementation at all.
 */
package component;

import com.evdatec.data.services.old.portal.PortalService;
import com.evdatec.data.services.salesforce.SalesforceService;
import com.evdatec.data.services.old.subscription.SubscriptionService;
import com.evdatec.data.services.old.waitlist.WaitListService;
import com.evdatec.localstorage.sharedpreference.AppPreferences;
import com.evdatec.manager.InAppMessageManager;
import com.evdatec.manager.ManagerProvider;
import com.evdatec.manager.ReservationDialog;
import com.evdatec.manager.TicketReservationView;
import com.evdatec.manager.download.ResourceDownloader;

import account.AccountManager;
import analytics.Analytics;
import api.ReservationsApi;
import biometric.BiometricAuthStorage;
import api.AccountApi;
import featureflag.FeatureFlagController;
import featureflag.runtime.RuntimeFeatureFlagProvider;
import guest.UnauthorisedReservationsApi;
import network.LogoutInterceptor;
import psp.PaymentServiceProvider;
import app.reservation.cache.OngoingSessionManager;
import storage.RealmStorage;
import token.TokenHolder;

/**
 * The app's services, as the screens and models reach them through Indigo.appServices.
 */
public interface IndigoComponent {
    /**
     * Also returned by configManager, getResourceProvider, getConfigProvider, getRegionProvider,
     * appConfig, getAppManager, getFacilitiesRepository and getConfigManager.
     */
    ManagerProvider getManagerProvider();

    /**
     * Also returned by paymentTransactionFactory.
     */
    PaymentServiceProvider getPsp();

    UnauthorisedReservationsApi getParkingService();

    WaitListService getWaitListService();

    /**
     * Also returned by accountManager, getAccountRepository, getCreateProfilePreferences and
     * localAccountManager.
     */
    AccountManager getAccountManager();

    /**
     * Also returned by apiService, getApiService and reservationsApi.
     */
    ReservationsApi getReservationsApi();

    /**
     * Also returned by featureFlagController and featureFlagsService.
     */
    FeatureFlagController getFeatureFlagController();

    RuntimeFeatureFlagProvider getRuntimeFeatureFlagProvider();

    /**
     * Also returned by accountApi and getAccountServiceApi.
     */
    AccountApi getAccountApi();

    /**
     * Also returned by subscriptionApi.
     */
    SubscriptionService getSubscriptionService();

    /**
     * Also returned by portalApi.
     */
    PortalService getPortalService();

    /**
     * Also returned by salesforceService and salesforceApi, and by getCarParkRepository through
     * salesforceService.
     */
    SalesforceService getSalesforceService();

    ResourceDownloader getResourceDownloader();

    /**
     * Also returned by preferenceStorage, preferences, preferencesManager,
     * getWaitingListPurchases, getNotificationSettingsRepository, sharedPreferenceProvider and
     * appPreferences.
     */
    AppPreferences getAppPreferences();

    /**
     * Also returned by apiCallHandler.
     */
    LogoutInterceptor getLogoutInterceptor();

    InAppMessageManager getInAppMessageManager();

    /**
     * Also returned by analytics and getTransparentButtonPreferences.
     */
    Analytics getAnalytics();

    TokenHolder getTokenHolder();

    /**
     * Also returned by getReservationManager, reservationManager and sessionManager.
     */
    ReservationDialog getReservationScreen();

    /**
     * Also returned by biometricStorage.
     */
    BiometricAuthStorage getBiometricAuthStorage();

    /**
     * Also returned by getRealmStorage and locationRepository.
     */
    RealmStorage realmStorage();

    OngoingSessionManager ongoingSessionManager();

    /**
     * Also returned by ticketReservationView and salesforceTicketManager, and by ticketRepository
     * through ticketReservationView.
     */
    TicketReservationView getTicketReservationView();

    // Some screens ask for these services under the names below.
    default AccountManager accountManager() {
        return getAccountManager();
    }

    default AccountApi accountApi() {
        return getAccountApi();
    }

    default ManagerProvider configManager() {
        return getManagerProvider();
    }

    default AppPreferences preferenceStorage() {
        return getAppPreferences();
    }

    // The pass car park page builds its model from these.
    default SalesforceService getCarParkRepository() {
        return salesforceService();
    }

    default AccountManager getAccountRepository() {
        return getAccountManager();
    }

    default images.ImageLoader getImageRepository() {
        // Returns the image loader's single Kotlin object instance rather than a service from the
        // implementation.
        return images.ImageLoader.INSTANCE;
    }

    default ManagerProvider getResourceProvider() {
        return getManagerProvider();
    }

    // The product chooser reads the region's settings and a JSON mapper under these names.
    default ManagerProvider getConfigProvider() {
        return getManagerProvider();
    }

    default com.google.gson.Gson getGson() {
        // Each call builds a new default Gson, so every caller that keeps one holds its own
        // instance.
        return new com.google.gson.Gson();
    }

    // The map's car park list reads the region's settings through this.
    default ManagerProvider getRegionProvider() {
        return getManagerProvider();
    }

    // The scan tab builds its model from these.
    default ReservationsApi apiService() {
        return getReservationsApi();
    }

    default AppPreferences preferences() {
        return getAppPreferences();
    }

    default ManagerProvider appConfig() {
        return getManagerProvider();
    }

    default TicketReservationView ticketRepository() {
        return ticketReservationView();
    }

    default kotlinx.coroutines.Dispatchers dispatchers() {
        // Returns the Kotlin Dispatchers object, reached from Java through INSTANCE; it does not
        // come from the implementation.
        return kotlinx.coroutines.Dispatchers.INSTANCE;
    }

    default ReservationsApi getApiService() {
        return getReservationsApi();
    }

    default AccountApi getAccountServiceApi() {
        return getAccountApi();
    }

    default AppPreferences preferencesManager() {
        return getAppPreferences();
    }

    default LogoutInterceptor apiCallHandler() {
        return getLogoutInterceptor();
    }

    default BiometricAuthStorage biometricStorage() {
        return getBiometricAuthStorage();
    }

    default ManagerProvider getAppManager() {
        return getManagerProvider();
    }

    default AppPreferences getWaitingListPurchases() {
        return getAppPreferences();
    }

    // The calendar is handed these services under these names.
    default ReservationsApi reservationsApi() {
        return getReservationsApi();
    }

    default app.region.AppConfig getReservationConfig() {
        // The region config is whatever the manager provider's getApiClient returns, so it follows
        // that provider.
        return getManagerProvider().getApiClient();
    }

    default ReservationDialog getReservationManager() {
        return getReservationScreen();
    }

    default ReservationDialog reservationManager() {
        return getReservationScreen();
    }

    default Analytics analytics() {
        return getAnalytics();
    }

    // The onboarding model is handed these services under these names.
    default AppPreferences getNotificationSettingsRepository() {
        return getAppPreferences();
    }

    default ManagerProvider getFacilitiesRepository() {
        return getManagerProvider();
    }

    default AccountManager getCreateProfilePreferences() {
        return getAccountManager();
    }

    default Analytics getTransparentButtonPreferences() {
        return getAnalytics();
    }

    default PortalService portalApi() {
        return getPortalService();
    }

    default FeatureFlagController featureFlagController() {
        return getFeatureFlagController();
    }

    default AppPreferences sharedPreferenceProvider() {
        return getAppPreferences();
    }

    default AppPreferences appPreferences() {
        return getAppPreferences();
    }

    default RealmStorage getRealmStorage() {
        return realmStorage();
    }

    default PaymentServiceProvider paymentTransactionFactory() {
        return getPsp();
    }

    default ManagerProvider getConfigManager() {
        return getManagerProvider();
    }

    default SalesforceService salesforceService() {
        return getSalesforceService();
    }

    // The map screens are handed these services under these names.
    default TicketReservationView ticketReservationView() {
        return getTicketReservationView();
    }

    default TicketReservationView salesforceTicketManager() {
        return getTicketReservationView();
    }

    default AccountManager localAccountManager() {
        return getAccountManager();
    }

    default ReservationDialog sessionManager() {
        return getReservationScreen();
    }

    default RealmStorage locationRepository() {
        return realmStorage();
    }

    default FeatureFlagController featureFlagsService() {
        return getFeatureFlagController();
    }

    default SalesforceService salesforceApi() {
        return getSalesforceService();
    }

    default SubscriptionService subscriptionApi() {
        return getSubscriptionService();
    }
}
