// Stand-in: library internals named only by unreached merged-dispatcher cases.
package insets;

public class WindowInsetsValue {
}
