// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

public class Futures {
    public static Object combine(Object first, Object second) {
        return null;
    }
}
