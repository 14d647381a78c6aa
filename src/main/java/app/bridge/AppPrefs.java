package app.bridge;

/** The one preferences object of the process, under the names its callers use. */
public final class AppPrefs {
    public static final PreferenceFactory instance = new PreferenceFactory();
    public static final PreferenceFactory prefs = instance;
    public static final PreferenceFactory preferences = instance;
    public static final PreferenceFactory store = instance;
    public static final PreferenceFactory factory = instance;
}
