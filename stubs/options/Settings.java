// Stand-in: library internals named only by unreached merged-dispatcher cases.
package options;

public final class Settings {
}
