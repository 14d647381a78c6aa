// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

public final class TimeSource {
}
