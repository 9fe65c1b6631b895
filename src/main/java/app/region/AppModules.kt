/*
 * Declares the Koin definitions for the root application scope. The factory list builds a new
 * LocalStorage on each injection from an injected preferences object. The singleton module binds
 * the account repository, the portal service and the region configuration. The account repository
 * is assembled from seven API clients looked up by string qualifier, so each qualifier must be
 * registered elsewhere in the graph or resolution fails when the repository is first requested.
 * Both properties are getters, so each read creates new Module objects.
 */
package app.region

import app.network.api.AccountApi
import app.network.api.AccountProxyApi
import app.network.api.AccountService
import app.network.api.AuthApi
import app.network.api.UserApi
import app.network.api.VehicleApi
import app.repository.AccountRepository
import app.storage.LocalStorage
import com.evdatec.data.services.old.portal.PortalService
import com.evdatec.data.services.old.portal.PortalServiceImpl
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin module definitions for the root application scope.
 *
 * - [factoryModules] — factory definitions.
 * - [singleModules] — singleton beans.
 */
object AppModules {

    /** Factory definitions. */
    val factoryModules: List<Module>
        get() = listOf(
            module {
                // Being a factory, every injection of LocalStorage gets a fresh object, and its
                // preferences are resolved by type alone.
                factory { LocalStorage(appPreferences = get()) }
            }
        )

    /** Singleton beans. */
    val singleModules: Module
        get() = module {
            single<AccountRepository> {
                // Arguments are positional, and the two AccountApi and two AccountProxyApi lookups
                // differ only by qualifier, so swapping lines still compiles but hands the wrong
                // client to the service.
                AccountService(
                    get<AccountApi>(named("ServiceAccountV3Authorised")),
                    get<AccountApi>(named("ServiceAccountV3UnAuthorised")),
                    get<UserApi>(named("ServiceUserV3UnAuthorised")),
                    get<VehicleApi>(named("ServiceVehicleV3Authorised")),
                    get<AuthApi>(named("ServiceAuthV3UnAuthorised")),
                    get<AccountProxyApi>(named("ServiceAccountProxyV3UnAuthorised")),
                    get<AccountProxyApi>(named("ServiceAccountProxyV3Authorised")),
                )
            }
            single<PortalService> {
                // Two dependencies are resolved by type, around two fixed base URLs: the portal
                // and an OpenID Connect endpoint.
                PortalServiceImpl(
                    get(),
                    "https://portal.parking.example/portal/",
                    "https://iam.parking.example/auth/realms/ext/protocol/openid-connect/",
                    get()
                )
            }
            // The region is fixed to Canada; being a singleton, one instance serves the app, but
            // its locale-based getters still read the default locale on every access.
            single<AppConfig> { CanadaRegionSettings() }
        }
}
