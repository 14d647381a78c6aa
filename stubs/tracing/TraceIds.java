// Stand-in: library internals named only by relocated library code that nothing live runs.
package tracing;

public final class TraceIds {
    /** Writes value as 16 lowercase hex digits, most significant first. */
    public static void writeHex(long value, char[] dest, int offset) {
        for (int i = 0; i < 16; i++) {
            dest[offset + i] = Character.forDigit((int) (value >>> (60 - 4 * i)) & 0xf, 16);
        }
    }
}
