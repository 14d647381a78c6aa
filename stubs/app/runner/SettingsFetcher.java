// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.runner;

public class SettingsFetcher {
    public static Container fetch(String appId, boolean force) {
        return null;
    }

    public static class Container {
        public String settingsJson;
    }
}
