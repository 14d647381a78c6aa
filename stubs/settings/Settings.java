// Stand-in: library internals named only by unreached merged-dispatcher cases.
package settings;

public class Settings {
}
