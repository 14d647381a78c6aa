// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.animation2;

import java.io.File;
import java.io.InputStream;

public class CompositionCache {
    public File cacheDir;

    public static String fileNameFor(String url, CacheFileType type, boolean temp) {
        return url;
    }

    public File writeTempFile(String url, InputStream stream, CacheFileType type) {
        return new File(cacheDir, url);
    }

    public File cacheDir() {
        return cacheDir;
    }
}
