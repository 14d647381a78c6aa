// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.ml;

public class Util {
    public static String[] predict(ModelTask task, float[][] dense, String[] texts) {
        return null;
    }
}
