// Stand-in for Realm's io.realm.Realm: Realm's native store can't load on the JVM, so this keeps
// the default configuration and the stored objects in memory, for the app's run, under the names
// the app calls.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Realm implements Closeable {
    private static Context context;
    private static RealmConfiguration defaultConfiguration;
    private static final Realm instance = new Realm();

    /** Stored objects by class, and the live query results of each class. */
    private final Map<Class<?>, List<Object>> objects = new HashMap<>();
    private final Map<Class<?>, List<RealmResults<?>>> liveResults = new HashMap<>();

    private Realm() {
    }

    public interface Transaction {
        void execute(Realm realm);
    }

    /** Starts the store of a new run of the app: nothing is stored yet. */
    public static synchronized void init(Context appContext) {
        context = appContext.getApplicationContext();
        instance.objects.clear();
        instance.liveResults.clear();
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

    public static Realm getDefaultInstance() {
        return instance;
    }

    public <E> RealmQuery<E> where(Class<E> type) {
        return new RealmQuery<>(this, type);
    }

    /** Runs the changes; the live results of a class are brought up to date as it changes. */
    public synchronized void executeTransaction(Transaction transaction) {
        transaction.execute(this);
    }

    /** Stored objects aren't tied to the store here, so a copy is the same objects in a new list. */
    public <E> List<E> copyFromRealm(Iterable<E> stored) {
        List<E> copy = new ArrayList<>();
        stored.forEach(copy::add);
        return copy;
    }

    /** The one in-memory instance stays open for the whole run. */
    @Override
    public void close() {
    }

    public void insertOrUpdate(Object object) {
        objects.computeIfAbsent(object.getClass(), type -> new ArrayList<>()).add(object);
        changed(object.getClass());
    }

    public void delete(Class<?> type) {
        objects.remove(type);
        changed(type);
    }

    <E> RealmResults<E> results(Class<E> type) {
        RealmResults<E> results = new RealmResults<>(stored(type));
        liveResults.computeIfAbsent(type, key -> new ArrayList<>()).add(results);
        return results;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void changed(Class<?> type) {
        for (RealmResults results : liveResults.getOrDefault(type, new ArrayList<>())) {
            results.reload(stored(type));
        }
    }

    @SuppressWarnings("unchecked")
    <E> List<E> stored(Class<E> type) {
        return (List<E>) new ArrayList<>(objects.getOrDefault(type, new ArrayList<>()));
    }
}
