/*
 * Runs storage work for AppStorage, selected by mode. Mode 0 writes a string into an app-private
 * file, prefixed by the string's CRC32. Other modes decode an image from an http URL or a data URI
 * and save it as a JPEG under Pictures/<app_name>: through MediaStore on API 29 and above, or as a
 * direct file followed by a media scan below that. Outcomes are reported with showToast, and
 * failed writes remove what was partly created.
 */
package ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;

import com.linklemobile.linkle.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

import app.bridge.ImageUtils;
import vixr.bermuda.MyApplication;

public final class SaveImageTask implements Runnable {
    public final AppStorage saver;
    public final String fileName;
    public final String source;
    /**
     * 0 selects the checksummed private write. Any other value selects the image save, where
     * fileName and source swap roles.
     */
    public final int mode;

    public SaveImageTask(AppStorage saver, String fileName, String source, int mode) {
        this.mode = mode;
        this.saver = saver;
        this.fileName = fileName;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                String name = fileName;
                String data = source;
                AppStorage st = saver;
                CRC32 crc = st.crc;
                // Mode 0 is MODE_PRIVATE, which replaces any existing file of that name.
                try (FileOutputStream fos = st.context.openFileOutput(name, 0)) {
                    byte[] nameBytes = data.getBytes(StandardCharsets.US_ASCII);
                    // The CRC32 instance lives on AppStorage and accumulates input, so it is reset
                    // before each use.
                    crc.reset();
                    crc.update(nameBytes);
                    long crcVal = crc.getValue();

                    // 8-byte big-endian checksum header, followed by the data
                    byte[] crcBytes = new byte[8];
                    // Fills from the last byte backward, giving big-endian order: a checksum of
                    // 0x1A2B3C4D becomes 00 00 00 00 1A 2B 3C 4D. The upper four bytes are always
                    // zero because CRC32 values fit in 32 bits.
                    for (int i = 7; i >= 0; --i) {
                        crcBytes[i] = (byte)(crcVal & 255L);
                        crcVal >>= 8;
                    }
                    fos.write(crcBytes);
                    fos.write(nameBytes);
                    return;
                } catch (Throwable e) {
                    // Any failure, including a partial write, hands the file name to removeItem.
                    st.removeItem(name);
                    return;
                }
            }

            default: {
                // In this mode fileName holds the image source and source holds the display name
                String data = fileName;
                String name = source;
                AppStorage st = saver;
                Context ctx = st.context;
                Bitmap bitmap = null;
                try {
                    // Only sources starting with http or data:image are decoded; any other source
                    // leaves bitmap null and reports Failed.
                    if (data.startsWith("http")) {
                        bitmap = ImageUtils.loadCachedBitmap(ctx, data);
                    } else if (data.startsWith("data:image")) {
                        int comma = data.indexOf(',');
                        // Everything after the first comma is the base64 body, with %20 turned
                        // into newlines. With no comma, indexOf gives -1 and the whole string is
                        // decoded.
                        String b64 = data.substring(comma + 1).replace("%20", "\n");
                        byte[] raw = Base64.decode(b64, Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length);
                    }

                    // decodeByteArray returns null for bytes it cannot read, which also lands
                    // here.
                    if (bitmap == null) {
                        st.showToast("Failed");
                        return;
                    }

                    int sdk = Build.VERSION.SDK_INT;

                    try {
                        Uri uri = null;
                        File file = null;
                        ContentResolver cr = null;

                        // On API 29 and above, MediaStore places the image under
                        // Pictures/<app_name> from relative_path, with no direct file path
                        // involved.
                        if (sdk >= 29) {
                            ContentValues values = new ContentValues();
                            values.put("_display_name", name);
                            values.put("mime_type", "image/jpeg");
                            values.put("relative_path", Environment.DIRECTORY_PICTURES + File.separator + ctx.getString(R.string.app_name));
                            cr = MyApplication.getAppContext().getContentResolver();
                            uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            // A failed insert returns silently, without a toast.
                            if (uri == null) return;
                            try (OutputStream os = cr.openOutputStream(uri)) {
                                // Quality 100 is the highest JPEG setting. The MIME type is JPEG
                                // whatever extension the display name carries.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                                os.flush();
                                st.showToast("Saved");
                            } catch (Throwable t) {
                                // Removes the inserted row when writing fails. A failed delete is
                                // ignored so the Failed toast still shows.
                                if (uri != null) {
                                    try { cr.delete(uri, null, null); } catch (Throwable ignore) {}
                                }
                                st.showToast("Failed");
                            }
                            return;
                        } else {
                            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ctx.getString(R.string.app_name));
                            if (!dir.exists()) {
                                dir.mkdirs();
                            }
                            file = new File(dir, name);
                            // Rejects names that resolve outside the folder. For example, ../x.jpg
                            // canonicalizes to Pictures/x.jpg, which lacks the folder prefix plus
                            // separator, so Failed is reported.
                            if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                                st.showToast("Failed");
                                return;
                            }
                            try (FileOutputStream fos = new FileOutputStream(file)) {
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                fos.flush();
                            } catch (Throwable t) {
                                // A partly written file is deleted before Failed is reported.
                                file.delete();
                                st.showToast("Failed");
                                return;
                            }
                            try {
                                // No Saved toast is issued on this path; completion goes to
                                // MediaScanListener, and a scan error does not change the outcome.
                                MediaScannerConnection.scanFile(ctx, new String[]{file.getAbsolutePath()}, null, new MediaScanListener(st));
                            } catch (Throwable ignore) {
                            }
                            return;
                        }
                    } catch (Throwable t) {
                        st.showToast("Failed");
                        return;
                    }
                } catch (Throwable t) {
                    st.showToast("Failed");
                    return;
                }
            }
        }
    }
}
