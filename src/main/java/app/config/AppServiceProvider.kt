/*
 * Supplies the app's service dependencies by overriding ServiceProviderBase getters, each pairing
 * an implementation with fixed base and auth endpoints and, through the fields below, with Canada
 * region settings. Most getters build a fresh client on every call from Indigo.getInstance(),
 * hard-coded URLs and logoutInterceptor, so callers that want one shared client must keep the
 * returned object themselves. The payment gateway is the exception: it is built once with the
 * provider and the same object is returned each time. No getter depends on another having been
 * called first.
 */
package app.config

import account.AccountManager
import api.ReservationsApi
import api.AccountApi
import app.featureflag.CompositeFeatureFlagProvider
import app.featureflag.FeatureFlagService
import com.evdatec.Indigo
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.data.services.old.portal.PortalServiceImpl
import com.evdatec.data.services.old.subscription.SubscriptionService
import com.evdatec.data.services.old.subscription.SubscriptionService2
import com.evdatec.data.services.old.waitlist.WaitListService
import com.evdatec.data.services.salesforce.SalesforceProxyService
import com.evdatec.data.services.salesforce.SalesforceService
import com.evdatec.data.services.old.waitlist.WaitListServiceImpl
import com.evdatec.domain.model.payment.PSPConfig
import com.evdatec.manager.ManagerFactory
import com.evdatec.manager.ManagerProvider
import com.evdatec.manager.download.InvoiceDownloadManager
import com.evdatec.manager.download.ResourceDownloader
import app.account.service.AccountService
import app.reservation.api.RetrofitReservationService
import app.region.AppConfig
import app.region.CanadaRegionSettings
import com.evdatec.manager.account.AccountManagerV3Impl
import featureflag.FeatureFlagController
import guest.UnauthorisedReservationsApi
import guest.UnauthorisedReservationsApiImpl
import payment.gpay.DefaultPspGateway
import psp.PaymentServiceProvider

internal class AppServiceProvider : ServiceProviderBase() {

    /**
     * Created once per provider, and only used to configure the gateway on the next line.
     */
    private val pspConfig: PSPConfig = PspConfigImpl()
    /**
     * Single gateway for the provider's lifetime; getLocalStore returns this same object on every
     * call.
     */
    private val repository: PaymentServiceProvider = DefaultPspGateway(pspConfig)
    /**
     * Region settings passed to ManagerFactory, so the user manager is built for the Canada
     * settings.
     */
    private val managerProvider: AppConfig = CanadaRegionSettings()


    override fun getUserManager(): ManagerProvider {
        // The cast is only checked at run time: if the factory returns anything that is not a
        // ManagerProvider, this throws ClassCastException.
        return ManagerFactory.instance.getUserManager(managerProvider) as ManagerProvider
    }

    override fun getLocalStore(): PaymentServiceProvider = repository

    /**
     * Unlike the other network clients, this one gets no auth URL and no logoutInterceptor, only
     * the reservations proxy base URL, passed by named arguments.
     */
    override fun getParkingService(): UnauthorisedReservationsApi {
        val baseSubUrl = "https://reservations-proxy.example/"

        return UnauthorisedReservationsApiImpl(
            indigo = Indigo.getInstance(),
            reservationBaseUrl = baseSubUrl
        )
    }

    override fun getWaitlistService(): WaitListService {
        val baseUrl = "https://waitlist.example"
        val authUrl = "https://auth.example/auth/realms/external/protocol/openid-connect/"

        // Positional order is instance, base URL, auth URL, interceptor; swapping the two String
        // URLs would still compile but send requests to the wrong host.
        return WaitListServiceImpl(
            Indigo.getInstance(),
            baseUrl,
            authUrl,
            logoutInterceptor,
        )
    }

    override fun getEnvironment(): AccountManager {
        // Hands back what AccountManagerV3Impl.getInstance() returns rather than building a new
        // manager.
        return AccountManagerV3Impl.getInstance()
    }

    override fun getAuthService(): ReservationsApi {
        val baseUrl = "https://reservations-proxy.example/"
        val authBaseUrl = "https://auth.example/auth/realms/external/protocol/openid-connect/"

        return RetrofitReservationService(
            Indigo.getInstance(),
            baseUrl,
            authBaseUrl,
            logoutInterceptor
        )
    }

    override fun getNetworkService(): FeatureFlagController {
        // A new FeatureFlagService over featureFlagSource is wrapped in a new
        // CompositeFeatureFlagProvider on every call.
        val featureFlagService = FeatureFlagService(featureFlagSource)
        return CompositeFeatureFlagProvider(featureFlagService)
    }

    override fun getAccountService(): AccountApi {
        val baseAccountUrl = "https://accounts.example/"
        val grsApiUrl = "https://reservations-api.example/"
        val baseVehicleUrl = "https://vehicle.example/portal/vehicle/"
        val authUrl = "https://auth.example/auth/realms/external/protocol/openid-connect/"
        val baseUserUrl = "https://users.example/"

        // Six positional arguments of which five are String URLs in a fixed order (accounts,
        // reservations API, vehicle, auth, users); misordering them still compiles.
        // cCTokenGenerator is passed only to this service.
        return AccountService(
            Indigo.getInstance(),
            baseAccountUrl,
            grsApiUrl,
            baseVehicleUrl,
            authUrl,
            baseUserUrl,
            logoutInterceptor,
            cCTokenGenerator,
        )
    }

    override fun getSubscriptionService(): SubscriptionService {
        val baseUrl = "https://subscriptions.example/subscription/"
        val authBaseUrl = "https://auth.example/auth/realms/external/protocol/openid-connect/"
        // Returns SubscriptionService2 typed as SubscriptionService, so callers see only the base
        // interface.
        return SubscriptionService2(
            Indigo.getInstance(),
            baseUrl,
            authBaseUrl,
            logoutInterceptor
        )
    }

    override fun getPortalService(): PortalService {
        val baseUrl = "https://portal.example/portal/"
        val authBaseUrl = "https://auth.example/auth/realms/external/protocol/openid-connect/"
        return PortalServiceImpl(
            Indigo.getInstance(),
            baseUrl,
            authBaseUrl,
            logoutInterceptor
        )
    }

    /**
     * Expression body with the URLs inline, but the same four-argument shape as the other
     * authenticated clients.
     */
    override fun getSalesforceService(): SalesforceService = SalesforceProxyService(
        Indigo.getInstance(),
        "https://api.parking.example/salesforce/",
        "https://auth.example/auth/realms/external/protocol/openid-connect/",
        logoutInterceptor
    )

    override fun getDownloadManager(): ResourceDownloader {
        // Needs no endpoints, only the Indigo instance.
        return InvoiceDownloadManager(Indigo.getInstance())
    }
}
