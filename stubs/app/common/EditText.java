// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.common;

public class EditText {
    public static String readText(Object context) {
        return null;
    }
}
