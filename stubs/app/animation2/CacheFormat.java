// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.animation2;

public enum CacheFormat {
    JSON(".json"), ZIP(".zip"), GZIP(".gz");

    public final String extension;

    CacheFormat(String extension) {
        this.extension = extension;
    }
}
