// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.suggest;

import org.json.JSONObject;

public class FileReference {
    public static float[] denseFeatures(String language, JSONObject viewTree) {
        return null;
    }

    public static String textFeatures(String event, String details, String language) {
        return null;
    }

    public static void saveResult(String predicted, String event, float[] dense) {
    }
}
