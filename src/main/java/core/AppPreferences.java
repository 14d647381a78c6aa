package core;

/** Holds the application's preferences object. */
public final class AppPreferences {
    public static final Preferences instance = new Preferences();
}
