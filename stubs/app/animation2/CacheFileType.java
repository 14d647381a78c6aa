// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.animation2;

public enum CacheFileType {
    JSON, ZIP, GZIP
}
