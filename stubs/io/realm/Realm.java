// Stand-in for Realm Java's Realm (io.realm, realm-android-library), which needs its native
// library. This one is a working in-memory store: one store per realm file name, shared by every
// instance of that configuration; objects are kept per model class in insertion order, updated in
// place by their @PrimaryKey field; a write transaction is exclusive (other writers wait) and is
// rolled back by cancelTransaction, by a failing executeTransaction or by closing the instance.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;
    private static Context applicationContext;
    private static final Map<String, Store> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    private final RealmConfiguration configuration;
    final Store store;
    private boolean closed;
    private boolean inTransaction;
    private Map<Class<?>, List<RealmModel>> snapshot;

    private Realm(RealmConfiguration configuration, Store store) {
        this.configuration = configuration;
        this.store = store;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (applicationContext == null) {
            applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized RealmConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    public static Realm getDefaultInstance() {
        RealmConfiguration configuration = getDefaultConfiguration();
        if (configuration == null) {
            if (applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
            }
            throw new IllegalStateException("Set default configuration by using `Realm.setDefaultConfiguration(RealmConfiguration)`.");
        }
        return getInstance(configuration);
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store();
                STORES.put(configuration.getRealmFileName(), store);
            }
        }
        return new Realm(configuration, store);
    }

    /** Nothing to compact in memory; reports success. */
    public static boolean compactRealm(RealmConfiguration configuration) {
        return true;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkIfValid();
        return new RealmQuery<>(this, clazz);
    }

    public void beginTransaction() {
        checkIfValid();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction");
        }
        store.writeLock.lock();
        synchronized (store) {
            snapshot = store.copyTables();
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        snapshot = null;
        inTransaction = false;
        store.writeLock.unlock();
    }

    public void cancelTransaction() {
        checkIfValid();
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
        synchronized (store) {
            store.tables = snapshot;
        }
        snapshot = null;
        inTransaction = false;
        store.writeLock.unlock();
    }

    public boolean isInTransaction() {
        return !closed && inTransaction;
    }

    public void executeTransaction(Transaction transaction) {
        if (transaction == null) {
            throw new IllegalArgumentException("Transaction should not be null");
        }
        beginTransaction();
        try {
            transaction.execute(this);
        } catch (Throwable e) {
            if (isInTransaction()) {
                cancelTransaction();
            }
            throw e;
        }
        commitTransaction();
    }

    public <E extends RealmModel> E copyToRealmOrUpdate(E object, ImportFlag... flags) {
        checkIfValid();
        checkInTransaction();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (primaryKeyField(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        synchronized (store) {
            store.upsert(object);
        }
        return object;
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkIfValid();
        checkInTransaction();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        synchronized (store) {
            for (RealmModel object : objects) {
                if (object == null) {
                    throw new IllegalArgumentException("Null object cannot be inserted into Realm.");
                }
                store.upsert(object);
            }
        }
    }

    @Override
    public void close() {
        if (closed) {
            return;
        }
        if (inTransaction) {
            cancelTransaction();
        }
        closed = true;
    }

    void checkIfValid() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The objects of one class, as stored now (a copy of the list). */
    <E extends RealmModel> List<E> objects(Class<E> clazz) {
        synchronized (store) {
            List<RealmModel> table = store.tables.get(clazz);
            ArrayList<E> list = new ArrayList<>();
            if (table != null) {
                for (RealmModel object : table) {
                    list.add(clazz.cast(object));
                }
            }
            return list;
        }
    }

    void remove(RealmModel object) {
        checkIfValid();
        checkInTransaction();
        synchronized (store) {
            List<RealmModel> table = store.tables.get(object.getClass());
            if (table != null) {
                for (int i = 0; i < table.size(); i++) {
                    if (table.get(i) == object) {
                        table.remove(i);
                        return;
                    }
                }
            }
        }
    }

    static Object fieldValue(Object object, String fieldName) {
        Field field = fields(object.getClass()).get(fieldName);
        if (field == null) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + object.getClass().getSimpleName() + "'.");
        }
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void checkField(Class<?> clazz, String fieldName) {
        if (!fields(clazz).containsKey(fieldName)) {
            throw new IllegalArgumentException("Invalid query: field '" + fieldName + "' not found in class '"
                    + clazz.getSimpleName() + "'.");
        }
    }

    static Field primaryKeyField(Class<?> clazz) {
        for (Field field : fields(clazz).values()) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    private static Map<String, Field> fields(Class<?> clazz) {
        Map<String, Field> map = FIELDS.get(clazz);
        if (map == null) {
            map = new LinkedHashMap<>();
            for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    map.put(field.getName(), field);
                }
            }
            FIELDS.put(clazz, map);
        }
        return map;
    }

    /** The objects of one realm file, per model class. Guarded by its own monitor. */
    static final class Store {
        final ReentrantLock writeLock = new ReentrantLock();
        Map<Class<?>, List<RealmModel>> tables = new HashMap<>();

        Map<Class<?>, List<RealmModel>> copyTables() {
            Map<Class<?>, List<RealmModel>> copy = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmModel>> entry : tables.entrySet()) {
                copy.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            return copy;
        }

        void upsert(RealmModel object) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null) {
                table = new ArrayList<>();
                tables.put(object.getClass(), table);
            }
            Field key = primaryKeyField(object.getClass());
            if (key != null) {
                Object id = fieldValue(object, key.getName());
                for (int i = 0; i < table.size(); i++) {
                    if (Objects.equals(fieldValue(table.get(i), key.getName()), id)) {
                        table.set(i, object);
                        return;
                    }
                }
            }
            table.add(object);
        }
    }

    public interface Transaction {
        void execute(Realm realm);
    }
}
