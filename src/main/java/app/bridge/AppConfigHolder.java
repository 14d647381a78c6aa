/*
 * Holds one shared AppConfig, created once at class load with its value set to null.
 */
package app.bridge;

import config.AppConfig;

public abstract class AppConfigHolder {
    public static final AppConfig config;

    static {
        AppConfig newApplication = new AppConfig();
        newApplication.value = null;
        config = newApplication;
    }
}
