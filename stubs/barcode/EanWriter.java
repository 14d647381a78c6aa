// Stand-in: library internals named only by unreached merged-dispatcher cases.
package barcode;

import java.util.EnumMap;

import matrix.BitGrid;

public class EanWriter {
    public EanWriter(int kind) {
    }

    public BitGrid encode(String contents, int format, EnumMap<?, ?> hints) {
        return null;
    }
}
