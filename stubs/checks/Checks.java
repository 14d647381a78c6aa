// Stand-in: library internals named only by unreached merged-dispatcher cases.
package checks;

public class Checks {
    public static void checkState(String template, Object arg, boolean expression) {
    }
}
