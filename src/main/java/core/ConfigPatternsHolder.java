package core;

import app.bridge.ConfigPatterns;
import app.bridge.RemoteConfig;

/** Holds the process's remote config view. */
public final class ConfigPatternsHolder {
    public static final ConfigPatterns instance = RemoteConfig.instance;
}
