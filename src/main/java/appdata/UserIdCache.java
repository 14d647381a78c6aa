/*
 * Caches the analytics user id read from the default shared preferences. It is loaded at most
 * once, with a volatile flag checked before taking the write lock and again under it.
 */
package appdata;

import android.preference.PreferenceManager;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import sdk.AppContextSource;

public abstract class UserIdCache {
    public static String userId;
    public static volatile boolean loaded;
    public static final ReentrantReadWriteLock lock;

    static {
        lock = new ReentrantReadWriteLock();
    }

    // Reads the stored user id once; checked again under the write lock.
    public static void loadUserId() {
        // The unlocked check lets later calls return without locking. The second check stops a
        // thread that waited on the lock from reading the preference again.
        if (loaded) {
            return;
        }
        lock.writeLock().lock();
        try {
            if (!loaded) {
                userId = PreferenceManager.getDefaultSharedPreferences(AppContextSource.getContext())
                        .getString("com.facebook.appevents.AnalyticsUserIDStore.userID", null);
                loaded = true;
            }
        }
        finally {
            lock.writeLock().unlock();
        }
    }
}
