// Stand-in: library internals named only by unreached merged-dispatcher cases.
package yb;

public class SettingsData2 {
}
