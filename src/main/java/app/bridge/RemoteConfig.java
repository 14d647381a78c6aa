package app.bridge;

/** The one remote config view of the process, under the names its callers use. */
public final class RemoteConfig extends ConfigPatterns {
    public static final RemoteConfig instance = new RemoteConfig();
    public static final RemoteConfig INSTANCE = instance;
    public static final RemoteConfig config = instance;
}
