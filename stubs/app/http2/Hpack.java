// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.http2;

import java.util.HashMap;
import java.util.Map;

import oh.ByteString;

public final class Hpack {
    public static final Header[] STATIC_HEADER_TABLE = new Header[0];
    public static final Map NAME_TO_FIRST_INDEX = new HashMap();
    public static final ByteString PSEUDO_PREFIX = ByteString.d;
}
