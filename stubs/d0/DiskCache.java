// Stand-in: library internals named only by unreached merged-dispatcher cases.
package d0;

public final class DiskCache {
    public static String buildName(String prefix, String key, String extension) {
        return prefix + key + extension;
    }
}
