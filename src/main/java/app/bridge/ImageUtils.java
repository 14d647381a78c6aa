/*
 * Static helpers for loading, converting and storing images and raw bytes, plus a thin
 * crash-reporting wrapper. Bitmaps come from raw resources, assets, a URL-keyed file in the
 * external cache, or JPEG data URIs, which bitmapToDataUri writes and decodeScaledBitmap reads
 * back. Stream reading funnels through copyStream: readBytes and readToString go via
 * readToByteStream, and readFully fills a native-order direct buffer. Network work is handed as
 * CallReporter tasks to the shared pool on AppContainer.instance and awaited on the calling
 * thread. The logging methods do nothing until initCrashlytics has stored the reporter and set the
 * initialized flag.
 */
package app.bridge;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.URLUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import android.media.ExifInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import vixr.bermuda.MyApplication;

public abstract class ImageUtils {
    /**
     * Set to true only after initCrashlytics obtains the reporter; every log method checks it
     * first, so calls made before that are dropped.
     */
    public static boolean initialized;
    /**
     * Reporter stored by initCrashlytics; the log methods read it without a null check and rely on
     * initialized being true only once it is set.
     */
    public static FirebaseCrashlytics crashlytics;
    public static final IntegrityTokenHolder lock = new IntegrityTokenHolder();

    /**
     * Builds a ResourceFile for raw resource i2, optionally versioned by raw resource i. localSize
     * takes the stream's available() count. localVersion takes the single number from i when it
     * parses as a one-element int array and is not negative: "[4]" gives 4, while "[4,5]" or
     * "[-1]" leaves it unchanged. The result is null whenever name stays unset, for example when
     * i2 is 0, no context exists or localSize is 0.
     */
    public static ResourceFile createImageInfo(int i, int i2) {
        ResourceFile imageInfo = new ResourceFile(0, 0L);
        imageInfo.resourceId = i2;
        if (i2 != 0) {
            Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                try {
                    InputStream openRawResource = appContext.getResources().openRawResource(i2);
                    try {
                        imageInfo.localSize = openRawResource.available();
                        // Closed here on success. On failure the catch below closes it and
                        // rethrows to the outer handler, which only prints the error and keeps
                        // whatever fields were already filled in.
                        openRawResource.close();
                        if (i != 0) {
                            // Raw resource i holds a JSON array with a single count
                            String readRawResource = readRawResource(i);
                            if (readRawResource != null) {
                                int count = -1;
                                try {
                                    int[] iArr = new com.google.gson.GsonBuilder().create().fromJson(readRawResource, int[].class);
                                    if (iArr != null && iArr.length == 1) {
                                        count = iArr[0];
                                    }
                                } catch (Throwable th) {
                                    th.printStackTrace();
                                }
                                // A parse failure or a wrong-length array keeps count at -1, so
                                // only a non-negative value replaces localVersion.
                                if (count >= 0) {
                                    imageInfo.localVersion = count;
                                }
                            }
                        }
                    } catch (Throwable th2) {
                        if (openRawResource != null) {
                            try {
                                openRawResource.close();
                            } catch (Throwable th3) {
                                th2.addSuppressed(th3);
                            }
                        }
                        throw th2;
                    }
                } catch (Throwable th4) {
                    th4.printStackTrace();
                }
            }
        }
        int i3;
        // When size and id are both positive and the local version is below id, the entry is
        // marked remote and name is cleared, so the null check below applies.
        if (imageInfo.size > 0 && (i3 = imageInfo.id) > 0 && imageInfo.localVersion < i3) {
            imageInfo.remote = true;
            imageInfo.name = null;
        } else if (imageInfo.localSize > 0) {
            Context appContext2 = MyApplication.getAppContext();
            if (appContext2 != null) {
                imageInfo.name = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + appContext2.getPackageName() + "/" + i2;
            }
        }
        if (imageInfo.name == null) {
            return null;
        }
        return imageInfo;
    }

    /**
     * Returns the whole text of raw resource i. It returns null when i is 0, no application
     * context exists, the text is empty, or opening fails. readToString turns read errors into an
     * empty string, so those cases also end as null.
     */
    public static String readRawResource(int i) {
        boolean isEmpty;
        if (i != 0) {
            Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                try {
                    InputStream openRawResource = appContext.getResources().openRawResource(i);
                    try {
                        String readToString = readToString(openRawResource);
                        isEmpty = readToString.isEmpty();
                        if (!isEmpty) {
                            if (openRawResource != null) {
                                openRawResource.close();
                            }
                            return readToString;
                        }
                        if (openRawResource != null) {
                            openRawResource.close();
                        }
                    } catch (Throwable th) {
                        if (openRawResource != null) {
                            try {
                                openRawResource.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                } catch (Throwable unused) {
                }
            }
        }
        return null;
    }

    /**
     * Scales to width x height, applies matrix if one is given, and encodes the result as a JPEG
     * data URI at the given quality. Any failure returns null. The input bitmap is never recycled.
     * The intermediate scaled copy and the final output are recycled, but each is skipped when it
     * is the input itself, because createScaledBitmap can return the source unchanged when the
     * size already matches.
     */
    public static String bitmapToDataUri(Bitmap bitmap, int width, int height, int quality, Matrix matrix) {
        Bitmap output = null;
        Bitmap scaledCopy = null;
        String dataUri = null;
        try {
            output = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (matrix != null) {
                Bitmap transformedBitmap = Bitmap.createBitmap(output, 0, 0, output.getWidth(), output.getHeight(), matrix, true);
                scaledCopy = output;
                output = transformedBitmap;
            }
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            try {
                output.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                // Flag 0 below is Base64.DEFAULT, which breaks the output into lines;
                // decodeScaledBitmap turns %20 back into newlines before decoding.
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Newlines in the Base64 payload are encoded as %20
                dataUri = ("data:image/jpeg;base64," + Base64.encodeToString(byteArray, 0)).replace("\n", "%20");
            } catch (Throwable th) {
                try {
                    byteArrayOutputStream.close();
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                }
                throw th;
            }
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.toString();
            e.printStackTrace();
        }
        // This cleanup runs after the try, so intermediates are freed whether or not encoding
        // succeeded.
        if (scaledCopy != null && scaledCopy != bitmap) {
            try {
                scaledCopy.recycle();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        if (output != null && output != bitmap) {
            try {
                output.recycle();
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
        return dataUri;
    }

    /**
     * Runs a CallReporter built from str on the shared pool and blocks until it completes, with no
     * timeout. A null str, an interrupted wait, a failed task or a result that is not a ByteBuffer
     * all return null.
     */
    public static ByteBuffer downloadToBuffer(String str) {
        if (str != null) {
            Future submit = AppContainer.instance.pool.submit(new CallReporter(str, 0, 0));
            try {
                return (ByteBuffer) submit.get();
            } catch (Throwable unused) {
                return null;
            }
        }
        return null;
    }

    /**
     * Reverses bitmapToDataUri: decodes the Base64 text after the first comma (character 44),
     * restoring %20 to newlines, and returns a bitmap of exactly i x i2. Non-positive sizes, a
     * null str or undecodable data give null. With no comma, indexOf gives -1, so the whole string
     * is decoded.
     */
    public static Bitmap decodeScaledBitmap(int i, int i2, String str) {
        Bitmap bitmap;
        if (i > 0 && i2 > 0) {
            try {
                byte[] decode = Base64.decode(str.substring(str.indexOf(44) + 1).replace("%20", "\n"), 0);
                bitmap = decode != null ? BitmapFactory.decodeByteArray(decode, 0, decode.length) : null;
            } catch (Throwable unused) {
                bitmap = null;
            }
            if (bitmap != null) {
                // Already the requested size, so it is returned as is with no extra copy.
                if (bitmap.getWidth() == i && bitmap.getHeight() == i2) {
                    return bitmap;
                }
                try {
                    Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, i, i2, true);
                    // The decoded original is recycled in both outcomes, so only the scaled copy
                    // ever leaves this method.
                    bitmap.recycle();
                    return createScaledBitmap;
                } catch (Throwable th) {
                    th.printStackTrace();
                    bitmap.recycle();
                }
            }
        }
        return null;
    }

    /**
     * Deletes children depth-first before the directory itself. A missing file counts as success.
     * The boolean results of delete() are not checked, so true only means nothing threw; false
     * comes only from an exception.
     */
    public static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        try {
            if (file.isDirectory()) {
                String[] list = file.list();
                if (list != null) {
                    for (String str : list) {
                        deleteRecursively(new File(file, str));
                    }
                }
            }
            file.delete();
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    /**
     * Maps the EXIF Orientation tag of the content at uri to clockwise degrees: 3 gives 180, 6
     * gives 90 and 8 gives 270. Any other value gives 0. That includes the mirrored orientations,
     * a missing or non-numeric tag, a null uri or context, and any open or parse failure.
     */
    public static int getExifRotation(Uri uri) {
        if (uri != null) {
            Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                ContentResolver contentResolver = appContext.getContentResolver();
                try {
                    InputStream openInputStream = contentResolver.openInputStream(uri);
                    int i;
                    try {
                        ExifInterface exifData = new ExifInterface(openInputStream);
                        String attribute = exifData.getAttribute("Orientation");
                        if (attribute != null) {
                            try {
                                i = Integer.parseInt(attribute);
                            } catch (NumberFormatException e) {
                                i = 0;
                            }
                        } else {
                            i = 0;
                        }
                    } catch (Throwable th) {
                        if (openInputStream != null) {
                            try {
                                openInputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (i == 3) {
                        openInputStream.close();
                        return 180;
                    }
                    if (i == 6) {
                        openInputStream.close();
                        return 90;
                    }
                    if (i == 8) {
                        openInputStream.close();
                        return 270;
                    }
                    openInputStream.close();
                } catch (Throwable unused) {
                }
            }
        }
        return 0;
    }

    /**
     * Turns a file or content URI into a filesystem path. file URIs return their path directly.
     * content URIs try the _data column first; if that yields nothing, the content is copied into
     * tempRemoteFile.temp in the external cache and that path is returned. A null uri, a null or
     * other scheme, a content URI without authority, or a failed copy gives null.
     */
    public static String resolveFilePath(ContentResolver contentResolver, Uri uri) {
        String path = null;
        InputStream inputStream = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme != null) {
                if (scheme.equals("file")) {
                    return uri.getPath();
                }
                if (scheme.equals("content")) {
                    String[] projection = {"_data", "_display_name"};
                    try (Cursor cursor = contentResolver.query(uri, projection, null, null, null)) {
                        if (cursor != null && cursor.moveToFirst()) {
                            int columnIndex;
                            // URIs from this gallery provider are looked up by the _display_name
                            // column instead of _data.
                            if (uri.toString().startsWith("content://com.google.android.gallery3d")) {
                                columnIndex = cursor.getColumnIndex("_display_name");
                            } else {
                                columnIndex = cursor.getColumnIndex("_data");
                            }
                            // getColumnIndex gives -1 for a column the provider lacks. That case,
                            // an empty value, or a query that throws all fall through to the copy
                            // below.
                            if (columnIndex != -1) {
                                String string = cursor.getString(columnIndex);
                                if (!TextUtils.isEmpty(string)) {
                                    return string;
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // No usable path column: copy the content into a temp file
                    if (uri.getAuthority() != null) {
                        try {
                            inputStream = contentResolver.openInputStream(uri);
                            // The temp file has a fixed name, so each fallback overwrites the
                            // previous copy, and a path returned earlier then points at the newest
                            // content.
                            path = writeToTempFile(inputStream).getPath();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return path;
    }

    /**
     * Copies in 4096-byte chunks until end of stream and returns the byte count; for example,
     * 10000 bytes take reads of 4096, 4096 and 1808. Neither stream is closed. A null input or any
     * read or write error returns -1, and bytes already written stay in outputStream.
     */
    public static long copyStream(InputStream inputStream, OutputStream outputStream) {
        if (inputStream != null) {
            try {
                byte[] bArr = new byte[4096];
                long j = 0;
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        return j;
                    }
                    outputStream.write(bArr, 0, read);
                    j += read;
                }
            } catch (Throwable unused) {
                return -1;
            }
        }
        return -1;
    }

    /**
     * Loads asset str as a bitmap. Names ending in "bin" are read as raw ARGB_8888 pixels 256
     * wide. Other names go through BitmapFactory with inScaled off, so no density scaling is
     * applied. An empty name, a missing asset or any failure gives null; str itself must not be
     * null.
     */
    public static Bitmap loadAssetBitmap(Context context, String str) {
        if (!str.isEmpty()) {
            AssetManager assets = context.getResources().getAssets();
            if (assets != null) {
                try {
                    InputStream open = assets.open(str);
                    try {
                        if (str.endsWith("bin")) {
                            byte[] readBytes = readBytes(open);
                            if (readBytes.length == 0) {
                                if (open != null) {
                                    open.close();
                                    return null;
                                }
                                return null;
                            }
                            // Each 256-pixel row takes 256 x 4 = 1024 bytes, so height is the byte
                            // count divided by 1024; for example, 262144 bytes give 256 rows.
                            // Leftover bytes short of a full row are ignored. Fewer than 1024
                            // bytes makes height 0, which createBitmap rejects, and the method
                            // returns null.
                            Bitmap createBitmap = Bitmap.createBitmap(256, readBytes.length / 1024, Bitmap.Config.ARGB_8888);
                            createBitmap.copyPixelsFromBuffer(ByteBuffer.wrap(readBytes));
                            if (open != null) {
                                open.close();
                            }
                            return createBitmap;
                        }
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inScaled = false;
                        Bitmap decodeStream = BitmapFactory.decodeStream(open, null, options);
                        if (open != null) {
                            open.close();
                        }
                        return decodeStream;
                    } catch (Throwable th) {
                        if (open != null) {
                            try {
                                open.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                } catch (Throwable unused) {
                    return null;
                }
            }
            return null;
        }
        return null;
    }

    /**
     * Returns the bitmap at URL str, cached in the external cache under the name
     * URLUtil.guessFileName derives from the URL. A decodable cached file is returned directly.
     * Otherwise the URL is downloaded into that file over an HTTP connection instrumented for
     * performance monitoring, and the bitmap is decoded from disk. Null arguments or any failure
     * give null.
     */
    public static Bitmap loadCachedBitmap(Context context, String str) {
        if (context != null && str != null) {
            try {
                File externalCacheDir = context.getExternalCacheDir();
                File file = null;
                try {
                    file = new File(externalCacheDir, URLUtil.guessFileName(str, null, null));
                } catch (Throwable unused) {
                }
                try (FileInputStream fileInputStream = new FileInputStream(file)) {
                    Bitmap decodeStream = BitmapFactory.decodeStream(fileInputStream);
                    if (decodeStream != null) {
                        return decodeStream;
                    }
                } catch (Throwable unused2) {
                }
                // Cached copy missing or unreadable: download it into the cache file
                HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(str).openConnection());
                Objects.requireNonNull(httpURLConnection);
                try {
                    InputStream inputStream = httpURLConnection.getInputStream();
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        // copyStream reports any read or write error as -1. The partial file is
                        // deleted before failing, so no truncated copy is left under the cache
                        // name.
                        if (copyStream(inputStream, fileOutputStream) < 0) {
                            file.delete();
                            throw new IOException("Download incomplete");
                        }
                    } catch (Throwable th) {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable th2) {
                                th.addSuppressed(th2);
                            }
                        }
                        throw th;
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (Throwable th3) {
                    try {
                        httpURLConnection.disconnect();
                    } catch (Throwable th4) {
                        th3.addSuppressed(th4);
                    }
                    throw th3;
                }
                httpURLConnection.disconnect();
                // Decoded from the freshly written file. If BitmapFactory cannot read it, null is
                // returned and the file stays, so a later call finds it undecodable and downloads
                // again.
                try (FileInputStream fileInputStream2 = new FileInputStream(file)) {
                    return BitmapFactory.decodeStream(fileInputStream2);
                }
            } catch (Throwable th6) {
                th6.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Copies inputStream in 8192-byte chunks into tempRemoteFile.temp in the external cache and
     * returns that file; null input gives null. The name is fixed, so each call overwrites the
     * last copy. The input stream is left open for the caller. The output is always closed, and a
     * close failure is only printed.
     */
    public static File writeToTempFile(InputStream inputStream) throws IOException {
        if (inputStream != null) {
            byte[] bArr = new byte[8192];
            File file = new File(MyApplication.getAppContext().getExternalCacheDir(), "tempRemoteFile.temp");
            OutputStream outputStream = new FileOutputStream(file);
            try {
                while (true) {
                    int read = inputStream.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(bArr, 0, read);
                }
                outputStream.flush();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    /**
     * Submits a CallReporter built from a fixed endpoint URL, body str, and JSON Content-Type and
     * Accept headers to the shared pool. It waits at most 60000 ms (60 s). A timeout,
     * interruption, task failure or non-string result returns the empty string rather than null.
     */
    public static String fetchAccessToken(String str) {
        HashMap hashMap = new HashMap();
        hashMap.put("Content-Type", "application/json");
        hashMap.put("Accept", "application/json");
        Future submit = AppContainer.instance.pool.submit(new CallReporter("https://token-service.example/access_token", str, hashMap));
        try {
            return (String) submit.get(60000L, TimeUnit.MILLISECONDS);
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Returns <external cache>/tempRemoteFile.<ext>, where ext is everything after the last dot in
     * str; for example, "photo.png" gives tempRemoteFile.png. With no dot, lastIndexOf gives -1,
     * so all of str becomes the extension. Only the path is built; no file is created.
     */
    public static String buildTempPath(String str) {
        String substring = str.substring(str.lastIndexOf(".") + 1);
        return MyApplication.getAppContext().getExternalCacheDir().getPath() + "/" + ("tempRemoteFile." + substring);
    }

    /**
     * Reads the rest of the stream into a string using the default charset of
     * ByteArrayOutputStream.toString(). A null stream or any failure gives "", so callers cannot
     * tell an empty stream from an error.
     */
    public static String readToString(InputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        try {
            ByteArrayOutputStream readToByteStream = readToByteStream(inputStream);
            try {
                String byteArrayOutputStream = readToByteStream.toString();
                readToByteStream.close();
                return byteArrayOutputStream;
            } catch (Throwable th) {
                try {
                    readToByteStream.close();
                    throw th;
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                    throw th;
                }
            }
        } catch (Throwable unused) {
            return "";
        }
    }

    /**
     * Path form of deleteRecursively that discards both the result and any exception, including
     * the one a null str causes.
     */
    public static void deleteQuietly(String str) {
        try {
            deleteRecursively(new File(str));
        } catch (Throwable unused) {
        }
    }

    /**
     * Reads the whole stream into a native-order direct buffer of capacity i. When i is 0 it is
     * replaced by available(), or by 32 when that also reports 0. If the data outgrow the
     * capacity, put throws and an empty buffer is returned instead of a partial one; for example,
     * a 40-byte stream whose available() reports 0 gets capacity 32 and yields an empty buffer.
     * The buffer comes back with its position after the last byte written, not flipped.
     */
    public static ByteBuffer readFully(InputStream inputStream, int i) {
        ByteBuffer allocateNativeBuffer;
        if (inputStream == null) {
            return allocateNativeBuffer(0);
        }
        if (i == 0) {
            try {
                i = inputStream.available();
                if (i == 0) {
                    i = 32;
                }
            } catch (Throwable unused) {
            }
        }
        try {
            allocateNativeBuffer = allocateNativeBuffer(i);
            byte[] bArr = new byte[4096];
            while (true) {
                int read = inputStream.read(bArr);
                if (read == -1) {
                    break;
                }
                allocateNativeBuffer.put(bArr, 0, read);
            }
            return allocateNativeBuffer;
        } catch (Throwable unused2) {
            return allocateNativeBuffer(0);
        }
    }

    /**
     * Returns all remaining bytes of the stream. Null input or a failure gives an empty array,
     * never null.
     */
    public static byte[] readBytes(InputStream inputStream) {
        if (inputStream == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream readToByteStream = readToByteStream(inputStream);
            try {
                byte[] byteArray = readToByteStream.toByteArray();
                readToByteStream.close();
                return byteArray;
            } catch (Throwable th) {
                try {
                    readToByteStream.close();
                    throw th;
                } catch (Throwable th2) {
                    th.addSuppressed(th2);
                    throw th;
                }
            }
        } catch (Throwable unused) {
            return new byte[0];
        }
    }

    /**
     * Copies the stream into a ByteArrayOutputStream presized from available(). The size is 32
     * when available() reports 0, and 0 when it throws, as it does for a null stream. A stream
     * that yields no bytes gives a fresh empty buffer. When copyStream fails with -1, the bytes
     * copied before the failure are still returned.
     */
    public static ByteArrayOutputStream readToByteStream(InputStream inputStream) {
        int available;
        try {
            available = inputStream.available();
            if (available == 0) {
                available = 32;
            }
        } catch (Throwable unused) {
            available = 0;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(available);
            if (copyStream(inputStream, byteArrayOutputStream) != 0) {
                return byteArrayOutputStream;
            }
            return new ByteArrayOutputStream(0);
        } catch (Throwable unused2) {
            return new ByteArrayOutputStream(0);
        }
    }

    /**
     * Allocates a direct buffer of i bytes in the platform's native byte order. A negative i, or
     * an allocation that throws (including out of memory), falls back to a zero-capacity buffer
     * instead of propagating.
     */
    public static ByteBuffer allocateNativeBuffer(int i) {
        try {
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect(i);
            allocateDirect.order(ByteOrder.nativeOrder());
            return allocateDirect;
        } catch (Throwable unused) {
            ByteBuffer allocateDirect2 = ByteBuffer.allocateDirect(0);
            allocateDirect2.order(ByteOrder.nativeOrder());
            return allocateDirect2;
        }
    }

    /**
     * Writes bitmap into the app's private files directory under VG_yyyyMMdd_HHmmss.jpg, taken
     * from the current local time to the second. Mode 0 is MODE_PRIVATE, which replaces an
     * existing file, so two calls in the same second share one name. Returns the bare file name,
     * not a path, or null on failure.
     */
    public static String saveBitmapToFile(Context context, Bitmap bitmap) {
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        StringBuilder sb = new StringBuilder();
        sb.append("VG_");
        sb.append(format);
        sb.append(".jpg");
        String sb2 = sb.toString();
        try {
            FileOutputStream openFileOutput = context.openFileOutput(sb2, 0);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, openFileOutput);
                if (openFileOutput != null) {
                    openFileOutput.close();
                }
                return sb2;
            } catch (Throwable th) {
                if (openFileOutput != null) {
                    try {
                        openFileOutput.close();
                    } catch (Throwable th2) {
                        th.addSuppressed(th2);
                    }
                }
                throw th;
            }
        } catch (Throwable unused) {
            return null;
        }
    }

    /**
     * Double-checked under the class lock so the reporter is fetched once. If getInstance throws
     * or returns null, initialized stays false and a later call tries again.
     */
    public static void initCrashlytics() {
        if (!initialized) {
            synchronized (ImageUtils.class) {
                if (!initialized) {
                    try {
                        FirebaseCrashlytics crashReporter = FirebaseCrashlytics.getInstance();
                        if (crashReporter != null) {
                            crashlytics = crashReporter;
                        } else {
                            throw new NullPointerException("FirebaseCrashlytics component is not present.");
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                        return;
                    }
                    initialized = true;
                }
            }
        }
    }

    /**
     * Does nothing until initCrashlytics succeeds. The entry is "str: str2", handed to the
     * reporter's log.
     */
    public static void logMessage(String str, String str2) {
        if (initialized) {
            try {
                FirebaseCrashlytics crashReporter = crashlytics;
                String message = str + ": " + str2;
                crashReporter.log(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets custom key str to str2 on the reporter. Nothing happens before initialization, and
     * reporter errors are only printed.
     */
    public static void logKeyValue(String str, String str2) {
        if (initialized) {
            try {
                crashlytics.setCustomKey(str, str2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores i as its decimal string under key str; for example, -7 is stored as "-7". Ignored
     * until initCrashlytics succeeds.
     */
    public static void logNumber(int i, String str) {
        if (initialized) {
            try {
                String value = Integer.toString(i);
                crashlytics.setCustomKey(str, value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tags the text so the log entry reads "[BMD]: str".
     */
    public static void logDebug(String str) {
        logMessage("[BMD]", str);
    }

    /**
     * Records th as a non-fatal exception with the reporter. Dropped while the reporter is not yet
     * initialized.
     */
    public static void logException(Throwable th) {
        if (initialized) {
            try {
                crashlytics.recordException(th);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
