// Stand-in: library internals named only by unreached merged-dispatcher cases.
package config;

import org.json.JSONObject;

public class ConfigSnapshot {
    public JSONObject metadata;
    public JSONObject values;
}
