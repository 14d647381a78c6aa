package app.bridge;

import app.animation2.NetworkCache;

/** The analytics wrapper of the process (NetworkCache type 3 around FirebaseAnalytics). */
public final class Analytics {
    public static final NetworkCache instance = new NetworkCache();
    public static final NetworkCache logger = instance;
}
