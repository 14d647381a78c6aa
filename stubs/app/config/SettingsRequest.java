// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.config;

public final class SettingsRequest {
    public Object parser;
    public Object cacheFile;
    public Object installation;
    public Object context;
    public Object settings;
    public Object settingsTask;
}
