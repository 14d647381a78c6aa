// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.io;

public final class ByteString {
    public final byte[] data;

    public ByteString(byte[] data) {
        this.data = data;
    }

    public int size() {
        return data.length;
    }

    public String hex() {
        StringBuilder builder = new StringBuilder();
        for (byte b : data) {
            builder.append(String.format("%02x", b & 255));
        }
        return builder.toString();
    }
}
