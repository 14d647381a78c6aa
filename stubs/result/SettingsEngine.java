// Stand-in: library internals named only by unreached merged-dispatcher cases.
package result;

public final class SettingsEngine {
}
