// Stand-in for Realm's io.realm.Realm: Realm's native store can't load on the JVM, so this keeps
// the default configuration in memory under the names the app calls.
package io.realm;

import android.content.Context;

public final class Realm {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;

    private Realm() {
    }

    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (context == null) {
            throw new IllegalStateException("Call Realm.init(Context) before setting the configuration");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }
}
