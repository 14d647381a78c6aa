// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.settings;

import app.callback.LegacySettingsParser;

public final class SettingsParserV3 extends LegacySettingsParser {
}
