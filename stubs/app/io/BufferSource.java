// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.io;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class BufferSource {
    public long size;
    private byte[] bytes = new byte[0];

    public void writeByte(int b) {
        write(new byte[]{(byte) b});
    }

    public void writeUtf8(String s) {
        write(s.getBytes(StandardCharsets.UTF_8));
    }

    public void writeUtf8(int begin, int end, String s) {
        writeUtf8(s.substring(begin, end));
    }

    public void write(ByteString byteString) {
        write(byteString.data);
    }

    private void write(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(bytes, 0, bytes.length);
        out.write(data, 0, data.length);
        bytes = out.toByteArray();
        size = bytes.length;
    }

    public byte readByte() {
        byte b = bytes[0];
        bytes = Arrays.copyOfRange(bytes, 1, bytes.length);
        size = bytes.length;
        return b;
    }

    public ByteString readByteString(long count) {
        ByteString result = new ByteString(Arrays.copyOf(bytes, (int) count));
        bytes = Arrays.copyOfRange(bytes, (int) count, bytes.length);
        size = bytes.length;
        return result;
    }

    public ByteString snapshot() {
        return new ByteString(bytes.clone());
    }

    public ByteString snapshot(int count) {
        return new ByteString(Arrays.copyOf(bytes, count));
    }
}
