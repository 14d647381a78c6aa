// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.cache;

public final class SettingsCacheFile {
    public Object file;
}
