package ui;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import app.bridge.ImageUtils;

/**
 * Reads one app-storage item for the page: the file SaveImageTask (mode 0) wrote, an 8-byte
 * big-endian CRC32 of the data followed by the data. A file whose checksum does not match is
 * deleted and read as null. The answer is AndroidHandler.OnAppStorageRead(requestId, value).
 */
public final class AppStorageReadTask implements Runnable {
    public final AppStorage storage;
    public final String key;
    public final int requestId;

    public AppStorageReadTask(AppStorage storage, String key, int requestId) {
        this.storage = storage;
        this.key = key;
        this.requestId = requestId;
    }

    @Override
    public void run() {
        String value = null;
        try (InputStream input = this.storage.context.openFileInput(this.key)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageUtils.copyStream(input, bytes);
            byte[] content = bytes.toByteArray();
            if (content.length >= 8) {
                long stored = 0L;
                for (int i = 0; i < 8; i++) {
                    stored = (stored << 8) | (content[i] & 255L);
                }
                CRC32 crc = new CRC32();
                crc.update(content, 8, content.length - 8);
                if (crc.getValue() == stored) {
                    value = new String(content, 8, content.length - 8, StandardCharsets.US_ASCII);
                }
            }
            if (value == null) {
                this.storage.removeItem(this.key);
            }
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
        String argument = value == null ? "null"
                : "'" + value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r") + "'";
        BridgeHolder.bridge.evaluate("AndroidHandler.OnAppStorageRead(" + this.requestId + ", " + argument + ")", false);
    }
}
