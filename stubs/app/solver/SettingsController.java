// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.solver;

public final class SettingsController {
}
