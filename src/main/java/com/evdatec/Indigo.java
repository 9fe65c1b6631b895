/*
 * Application entry point that builds the app-wide services in onCreate and exposes them
 * statically and through instance getters. onCreate stores the instance, then sets up dependency
 * injection, the service provider, analytics, a persistent cookie jar, the theme and fonts, the
 * Realm database and the maps renderer, and finally the location tracker. The static accessors
 * return null until initServices has run, and most instance getters delegate to that service
 * provider.
 */
package com.evdatec;

import component.IndigoComponent;

import utils.NetworkUtils;

import analytics.AnalyticsInitializer;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.evdatec.di.initializer.DependencyInitializer;
import com.evdatec.localstorage.db.IndigoRealmModule;
import com.evdatec.manager.DeviceLocationTracker;
import com.evdatec.manager.ManagerProvider;
import com.evdatec.localstorage.sharedpreference.AppPreferences;
import account.AccountManager;
import analytics.Analytics;
import api.AccountApi;
import token.TokenHolder;

import app.config.AppServiceProvider;

import logging.Logger;

import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapsSdkInitializedCallback;

import com.google.android.play.core.splitcompat.SplitCompat;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.exceptions.RealmError;

public class Indigo extends Application implements OnMapsSdkInitializedCallback {

    /**
     * Set by initServices during onCreate and null before then.
     */
    public static IndigoComponent appServices;
    /**
     * Assigned as the first step of onCreate, so getInstance returns null before the application
     * has been created.
     */
    private static Indigo instance;

    private ClearableCookieJar cookieJar;
    private DeviceLocationTracker appManager;

    /** The app's services under the name some screens use. */
    public static IndigoComponent getAppComponent() {
        return getAppServices();
    }

    public static IndigoComponent getAppServices() {
        return appServices;
    }

    public static IndigoComponent appServices() {
        return appServices;
    }

    public static Indigo getInstance() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);

        // Makes code and resources from installed dynamic feature modules available to this
        // context. It runs in attachBaseContext, before onCreate.
        SplitCompat.install(this);

    }

    private void initCookieJar() {
        // Cookies are cached in memory by SetCookieCache and persisted to shared preferences, so
        // they survive process restarts.
        cookieJar = new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(this));
    }

    private void initAnalytics() {
        AnalyticsInitializer.init(this);
    }

    private void initWebRenderer() {
        // Requests the latest maps renderer. The SDK reports the renderer it actually chose
        // through onMapsSdkInitialized on this object.
        MapsInitializer.initialize(getApplicationContext(), MapsInitializer.Renderer.LATEST, this);
    }

    private void initDependencies() {
        DependencyInitializer.INSTANCE.init(this);
    }

    private void initRealm() {
        // When the utility reports an instant app, Realm is not initialized and only a warning is
        // logged.
        if (!NetworkUtils.KeyboardUtils.isInstantApp(this)) {
            try {
                Realm.init(this);

                RealmConfiguration.Builder builder = new RealmConfiguration.Builder();
                // A schema change that would need a migration deletes the local database instead,
                // so stored data is lost rather than the app failing to open it.
                builder.deleteRealmIfMigrationNeeded();

                builder.modules(new IndigoRealmModule());
                Realm.setDefaultConfiguration(builder.build());
            } catch (RealmError e) {
                Logger.error("Could not initialize Realm: %s", e.getMessage());
            }
        } else {
            Logger.warn("Instant apps are not currently supported by Realm");
        }
    }

    private void initServices() {
        appServices = new AppServiceProvider();
    }

    private void initReserved() {
    }

    @Override
    public void onMapsSdkInitialized(MapsInitializer.Renderer renderer) {
        switch (renderer) {
            case LATEST:
                Logger.debug("The latest version of the renderer is used.");
                break;
            case LEGACY:
                Logger.debug("The legacy version of the renderer is used.");
                break;
        }
    }

    public void setAppTheme(Context context) {
        context.setTheme(R.style.Indigo);
    }

    public ClearableCookieJar getCookieJar() {
        return cookieJar;
    }

    public ClearableCookieJar getCookieManager() {
        return cookieJar;
    }

    public DeviceLocationTracker getAppManager() {
        return this.appManager;
    }

    // The sign-up reads the app's services from the application under these names.
    public AccountManager getAccountManager() {
        // Each of these calls the static service provider and throws a NullPointerException if
        // used before initServices has run.
        return getAppServices().getAccountManager();
    }

    public AccountApi getAccountApi() {
        return getAppServices().getAccountApi();
    }

    public ManagerProvider getManagerProvider() {
        return getAppServices().getManagerProvider();
    }

    public AppPreferences getAppPreferences() {
        return getAppServices().getAppPreferences();
    }

    public Analytics getAnalytics() {
        return getAppServices().getAnalytics();
    }

    public TokenHolder getTokenHolder() {
        return getAppServices().getTokenHolder();
    }

    // The ticket screen's name for the same tracker.
    public DeviceLocationTracker getGpsLocationManager() {
        return getAppManager();
    }

    public void initFonts() {
        TypedValue tv = new TypedValue();
        // The attribute only resolves after setAppTheme has applied R.style.Indigo, and it must
        // yield a string, since tv.string is dereferenced directly.
        getTheme().resolveAttribute(R.attr.indigo_font, tv, true);
        String fontPath = tv.string.toString();

        // Installs a global ViewPump interceptor so inflated views use this font by default, while
        // a fontPath attribute on a view overrides it.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder().setDefaultFontPath(fontPath)
                        .setFontAttrId(R.attr.fontPath)
                        .build()))
                .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // Order matters here: setAppTheme runs before initFonts because initFonts reads an
        // attribute from the applied theme.
        initDependencies();
        initServices();
        initAnalytics();
        initReserved();
        initCookieJar();
        setAppTheme(this);
        initFonts();
        initRealm();
        initWebRenderer();

        // Until this runs, getAppManager and getGpsLocationManager return null.
        appManager = new DeviceLocationTracker(this);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

}
