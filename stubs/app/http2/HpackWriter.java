// Stand-in: library internals named only by relocated library code that nothing live runs.
package app.http2;

import oh.ByteString;
import oh.g_2;

public final class HpackWriter {
    public final g_2 out;
    public Header[] dynamicTable = new Header[8];
    public int nextHeaderIndex = dynamicTable.length - 1;

    public HpackWriter(g_2 out) {
        this.out = out;
    }

    public void writeInteger(int value, int prefixMask, int bits) {
    }

    public void writeByteString(ByteString data) {
    }

    public void writeHeader(Header header) {
    }
}
