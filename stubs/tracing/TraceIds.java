// Stand-in: library internals named only by relocated library code that nothing live runs.
package tracing;

public final class TraceIds {
    public static void writeHex(char[] dest, int offset) {
        for (int i = 0; i < 16; i++) {
            dest[offset + i] = '0';
        }
    }
}
