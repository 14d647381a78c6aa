// Stand-in: library internals named only by relocated library code that nothing live runs.
package l4;

import java.nio.charset.StandardCharsets;

import oh.ByteString;

public final class LegacySettingsParser {
    public static ByteString o(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }
}
