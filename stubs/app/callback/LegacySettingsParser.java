// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.callback;

import org.json.JSONObject;

import app.cache.SettingsData;
import appdata.TimeSource;

public class LegacySettingsParser {
    public SettingsData parseSettingsJson(TimeSource timeSource, JSONObject json) {
        return new SettingsData();
    }
}
