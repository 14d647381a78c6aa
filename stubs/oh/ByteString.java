// Stand-in: library internals named only by relocated library code that nothing live runs.
package oh;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class ByteString {
    public static final ByteString d = new ByteString(new byte[0]);
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public int c() {
        return data.length;
    }

    public ByteString j() {
        return new ByteString(new String(data, StandardCharsets.UTF_8).toLowerCase().getBytes(StandardCharsets.UTF_8));
    }

    public boolean i(ByteString prefix, int size) {
        return data.length >= size && Arrays.equals(Arrays.copyOf(data, size), Arrays.copyOf(prefix.data, size));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString && Arrays.equals(data, ((ByteString) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }
}
