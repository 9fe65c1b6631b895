/*
 * Implements IndigoComponent so that a subclass only has to build eight services. Each
 * IndigoComponent getter forwards to one abstract getter, matched by return type rather than by
 * name: getEnvironment supplies the AccountManager, and getAuthService supplies the
 * ReservationsApi. The shared objects are created once, when an instance is constructed, and the
 * getters over those fields return the same object on every call. getRuntimeFeatureFlagProvider
 * and getBiometricAuthStorage build a new object on each call.
 */
package app.config

import account.AccountManager
import analytics.Analytics
import analytics.RecordedAnalytics
import android.content.Context
import api.ReservationsApi
import biometric.BiometricAuthStorage
import api.AccountApi
import app.account.cc.CCTokenGenerator
import com.evdatec.Indigo
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.data.services.old.waitlist.WaitListService
import com.evdatec.localstorage.sharedpreference.AppPreferences
import com.evdatec.localstorage.sharedpreference.SharedPreferenceStorage
import com.evdatec.manager.InAppMessageManager
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.ParkingReservationManager
import com.evdatec.manager.ReservationDialog
import com.evdatec.manager.download.ResourceDownloader
import component.IndigoComponent
import app.featureflag.FeatureFlagService
import featureflag.FeatureFlagController
import featureflag.runtime.RuntimeFeatureFlagProvider
import guest.UnauthorisedReservationsApi
import network.LogoutInterceptor
import psp.PaymentServiceProvider
import token.PushTokenHolder
import token.TokenHolder
import app.reservation.cache.OngoingSessionManager
import app.reservation.cache.UserReservationCache
import storage.RealmStorage
import com.evdatec.manager.TicketReservationManager
import com.evdatec.manager.TicketReservationView

/**
 * Joins the services a provider builds to the names the app reaches them by, and holds what
 * they share.
 */
internal abstract class ServiceProviderBase : IndigoComponent {

    /**
     * Initialized first because sharedLogoutInterceptor is built from it: Kotlin runs property
     * initializers in declaration order, so moving this line below would hand the interceptor a
     * field not yet set. Construction also calls Indigo.getInstance() here and for
     * featureFlagSource, so that instance must be available by then.
     */
    private val preferences: AppPreferences = SharedPreferenceStorage(Indigo.getInstance())
    private val sharedLogoutInterceptor = LogoutInterceptor(preferences)
    private val inAppMessageManager = InAppMessageManager()
    private val analytics: Analytics = RecordedAnalytics()
    private val tokenHolder: TokenHolder = PushTokenHolder()
    private val realmStorage = RealmStorage()
    /**
     * Held under the OngoingSessionManager interface; ongoingSessionManager() returns this one
     * UserReservationCache for the life of the provider.
     */
    private val ongoingSessionManager: OngoingSessionManager = UserReservationCache()
    /**
     * A private-mode preferences file named feature_flags, protected so subclasses can read it;
     * each getRuntimeFeatureFlagProvider call wraps this same file in a new FeatureFlagService.
     */
    protected val featureFlagSource = Indigo.getInstance().getSharedPreferences("feature_flags", Context.MODE_PRIVATE)
    /**
     * CCTokenGenerator declares no members, so an empty anonymous object satisfies it; it is
     * protected for subclasses.
     */
    protected val cCTokenGenerator = object : CCTokenGenerator {}

    abstract fun getUserManager(): ManagerProvider
    abstract fun getLocalStore(): PaymentServiceProvider
    abstract fun getWaitlistService(): WaitListService
    abstract fun getEnvironment(): AccountManager
    abstract fun getAuthService(): ReservationsApi
    abstract fun getNetworkService(): FeatureFlagController
    abstract fun getDownloadManager(): ResourceDownloader
    abstract fun getAccountService(): AccountApi

    override fun getManagerProvider(): ManagerProvider = getUserManager()
    override fun getPsp(): PaymentServiceProvider = getLocalStore()
    override fun getWaitListService(): WaitListService = getWaitlistService()
    override fun getAccountManager(): AccountManager = getEnvironment()
    override fun getReservationsApi(): ReservationsApi = getAuthService()
    override fun getFeatureFlagController(): FeatureFlagController = getNetworkService()
    override fun getRuntimeFeatureFlagProvider(): RuntimeFeatureFlagProvider = FeatureFlagService(featureFlagSource)
    override fun getResourceDownloader(): ResourceDownloader = getDownloadManager()
    override fun getAccountApi(): AccountApi = getAccountService()
    override fun getAppPreferences(): AppPreferences = preferences
    override fun getLogoutInterceptor(): LogoutInterceptor = sharedLogoutInterceptor
    override fun getInAppMessageManager(): InAppMessageManager = inAppMessageManager
    override fun getAnalytics(): Analytics = analytics
    override fun getTokenHolder(): TokenHolder = tokenHolder
    override fun realmStorage(): RealmStorage = realmStorage
    override fun ongoingSessionManager(): OngoingSessionManager = ongoingSessionManager
    /**
     * These two return whatever the managers' getInstance calls give, not objects this provider
     * owns; the biometric storage below is built anew on every call.
     */
    override fun getReservationScreen(): ReservationDialog = ParkingReservationManager.getInstance()
    override fun getTicketReservationView(): TicketReservationView = TicketReservationManager.getInstance()
    override fun getBiometricAuthStorage(): BiometricAuthStorage = BiometricAuthStorage(Indigo.getInstance())
}
