// Stand-in: library internals named only by unreached merged-dispatcher cases.
package appdata;

import app.events.FlushMode;

public class LegacySettingsParser {
    public static FlushMode mode() {
        return FlushMode.AUTO;
    }
}
