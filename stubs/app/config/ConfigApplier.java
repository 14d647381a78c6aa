// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.config;

import org.json.JSONObject;

public class ConfigApplier {
    public static void apply(JSONObject settings) {
    }
}
