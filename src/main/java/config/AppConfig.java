package config;

/**
 * A configuration value shared by the app; AppConfigHolder keeps the one instance.
 */
public final class AppConfig {
    public Object value;
}
