/*
 * Helpers for reading HTTP/2 frames: the client connection preface, payload length minus padding,
 * a three-byte big-endian read, and an IOException thrown without a throws clause.
 */
package app.http2;

import java.io.IOException;
import java.util.Locale;
import java.util.logging.Logger;

import l4.LegacySettingsParser;

import oh.ByteString;
import oh.v_2;

public final class Http2Util {
    public static final ByteString connectionPreface;
    public static final Logger logger = Logger.getLogger(Http2Frames.class.getName());

    static {
        ByteString empty = ByteString.d;
        // Holds the standard HTTP/2 client connection preface.
        connectionPreface = LegacySettingsParser.o("PRI * HTTP/2.0\r\n\r\nSM\r\n\r\n");
    }

    /**
     * Flag 8 marks a padded frame, whose pad-length byte is also removed, so length 10, flag 8,
     * padding 3 gives 6. Padding larger than the rest throws PROTOCOL_ERROR.
     */
    public static int lengthWithoutPadding(int length, byte flags, short padding) {
        if ((flags & 8) != 0) {
            length--;
        }
        if (padding <= length) {
            return length - padding;
        }
        throwIoError("PROTOCOL_ERROR padding %s > remaining length %s", padding, length);
        throw null;
    }

    public static int readMedium(v_2 source) {
        // Bytes 1, 2, 3 read as 66051.
        return ((source.readByte() & 255) << 16) | ((source.readByte() & 255) << 8) | (source.readByte() & 255);
    }

    public static void throwIoError(String format, Object... args) {
        try {
            throw new IOException(String.format(Locale.US, format, args));
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
