// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.http2;

import oh.ByteString;

public final class Header {
    public static final ByteString SPECIAL_HEADER = ByteString.d;
    public final ByteString name;
    public final ByteString value;

    public Header(ByteString name, ByteString value) {
        this.name = name;
        this.value = value;
    }
}
