// Stand-in: library internals named only by unreached merged-dispatcher cases.
package codes;

import java.util.EnumMap;

import matrix.BitGrid;

public interface CodeWriter {
    BitGrid encode(String contents, int format, EnumMap<?, ?> hints);
}
