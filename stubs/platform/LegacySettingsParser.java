// Stand-in: library internals named only by unreached merged-dispatcher cases.
package platform;

import appdata.FlushMode;

public final class LegacySettingsParser {
    public static FlushMode getFlushMode() {
        return null;
    }
}
