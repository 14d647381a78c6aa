/*
 * Lets a web page pick images or videos and reports the results back to it as JavaScript calls
 * sent through BridgeHolder.bridge. openPicker stores the quality, size limit and original-file
 * settings, asks for camera or read permission where needed, and launches a system visual-media
 * picker. handlePickedUri takes a picked URI and a request code, resolves a file path, and has
 * processImage decode, scale and rotate the image. processImage downloads http paths into a shared
 * temp file first. When no image can be decoded, the file is probed for video metadata or reported
 * as another kind of file, with its size and a time-stamped SHA-256 hash.
 */
package ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

import app.animation2.NetworkCache;
import app.bridge.AppContainer;
import app.bridge.CallbackDispatcher;
import app.bridge.ImageUtils;
import app.service.ServiceHub;
import app.util.DeferredCall;
import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class ImagePicker
{
    public final ConcurrentHashMap readers;
    
    public final ServiceHub permissions;
    
    public final ActivityResultLauncher fileLauncher;
    
    /**
     * Registered with the multiple-item visual-media contract; launchPicker uses it when
     * useCameraLauncher is true.
     */
    public final ActivityResultLauncher cameraLauncher;
    
    public final ActivityResultLauncher mediaLauncher;
    
    public final MainActivity activity;
    
    /**
     * Created lazily by ensureTempFile as ___temp.jpg in the external cache dir. processImage
     * writes downloads into it, handlePickedUri matches picked paths against it, and
     * notifyImageUpdated deletes it on every report.
     */
    public File tempFile;
    
    public String tempPath;
    
    public String mimeType;
    
    /**
     * jpegQuality, maxSize and useOriginal are overwritten by each openPicker call and read later
     * by processImage when the result arrives; the defaults set in the constructor apply only
     * until the first call.
     */
    public int jpegQuality;
    
    public int maxSize;
    
    public boolean useOriginal;
    
    public ImagePicker(final MainActivity activity, final ServiceHub permissions)
    {
        this.tempFile = null;
        this.tempPath = null;
        this.mimeType = "image/*";
        this.jpegQuality = 100;
        this.maxSize = 1000;
        this.useOriginal = false;
        this.readers = new ConcurrentHashMap();
        this.activity = activity;
        this.permissions = permissions;
        // All three launchers are registered here in the constructor, because the AndroidX result
        // API only allows registration before the activity is started.
        this.mediaLauncher = activity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new NetworkCache(this, 24));
        this.fileLauncher = activity.registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), new UriResultCallback(this, 0));
        this.cameraLauncher = activity.registerForActivityResult(new ActivityResultContracts.PickMultipleVisualMedia(), new UriResultCallback(this, 1));
        AppContainer.instance.post(new DeferredCall(this, 13), null);
    }
    
    /**
     * A null argument becomes a JavaScript null. Any other string is escaped and wrapped in single
     * quotes so it reaches the page as one string literal.
     */
    public static void onChosenFile(final String str) {
        if (str == null) {
            BridgeHolder.bridge.send("AndroidHandler.OnChosenFile(null)", false);
        }
        else {
            BridgeHolder.bridge.send("AndroidHandler.OnChosenFile('" + escapeJsString(str) + "')", false);
        }
    }
    
    private static String escapeJsString(final String str) {
        final StringBuilder sb = new StringBuilder(str.length() + 16);
        for (int i = 0; i < str.length(); ++i) {
            final char c = str.charAt(i);
            if (c < 0x20 || c == '\'' || c == '"' || c == '\\' || c == '<' || c == '>' || c == 0x2028 || c == 0x2029) {
                sb.append(String.format("\\u%04x", (int)c));
            }
            else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
    
    /**
     * Width, height and duration are left out of the JSON when zero. time and hash are added
     * together, and only when hashing succeeds. Any exception reports null to the page instead.
     */
    public static void sendFileInfo(final String path, final String type, final long size, final int width, final int height, final long duration) {
        try {
            final JSONObject jsonObject = new JSONObject();
            // Read once so that the time sent to the page is the same value that went into the
            // hash.
            final long elapsedRealtime = SystemClock.elapsedRealtime();
            jsonObject.put("path", path);
            jsonObject.put("type", type);
            jsonObject.put("size", size);
            if (width != 0) {
                jsonObject.put("width", width);
            }
            if (height != 0) {
                jsonObject.put("height", height);
            }
            if (duration != 0L) {
                jsonObject.put("duration", duration);
            }
            final String computeHash = computeHash(path, type, elapsedRealtime, size);
            if (computeHash != null) {
                jsonObject.put("time", elapsedRealtime);
                jsonObject.put("hash", computeHash);
            }
            onChosenFile(jsonObject.toString());
        }
        catch (final Throwable t) {
            onChosenFile(null);
        }
    }
    
    /**
     * offset and length are always passed as numbers; only the data is escaped and quoted, or sent
     * as null.
     */
    public static void onReadFileData(final int offset, final int length, final String str) {
        if (str == null) {
            BridgeHolder.bridge.send("AndroidHandler.OnReadFileData(" + offset + ", " + length + ", null)", false);
        }
        else {
            BridgeHolder.bridge.send(new StringBuilder("AndroidHandler.OnReadFileData(").append(offset).append(", ").append(length).append(", '").append(escapeJsString(str)).append("')").toString(), false);
        }
    }
    
    /**
     * Hashes time, "+", path, "-", type, "/", size and a fixed suffix with SHA-256, then returns
     * 64 lowercase hex characters. For example, time 5, path /a, type image and size 9 hash
     * 5+/a-image/9 followed by the suffix. Returns null if the digest fails.
     */
    public static String computeHash(final String path, final String type, final long time, final long size) {
        final String value = String.valueOf(time) + "+" + path + "-" + type + "/" + size + "|(EXAMPLE STUDIO LTD.)";
        try {
            final byte[] bytes = value.getBytes();
            final MessageDigest instance = MessageDigest.getInstance("SHA-256");
            instance.update(bytes, 0, bytes.length);
            final byte[] digest = instance.digest();
            final StringBuilder sb = new StringBuilder();
            for (final byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        }
        catch (final Throwable t) {
            return null;
        }
    }
    
    /**
     * Returns the MediaStore video content URI whose _data column equals the given path. It
     * returns null when there is no app context, when no row matches (reading the empty cursor
     * throws), or when the query fails.
     */
    public static Uri findVideoUri(final String str) {
        final Context appContext = MyApplication.getAppContext();
        if (appContext == null) {
            return null;
        }
        final ContentResolver contentResolver = appContext.getContentResolver();
        try {
            final Uri externalContentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            final Cursor query = contentResolver.query(externalContentUri, null, "_data = ?", new String[] { str }, null);
            final Uri withAppendedId;
            try {
                query.moveToNext();
                // The row id is read as an int and appended to the external video content URI.
                withAppendedId = ContentUris.withAppendedId(externalContentUri, query.getInt(query.getColumnIndexOrThrow("_id")));
                Objects.toString(withAppendedId);
                query.getCount();
            }
            catch (final Throwable t) {
                if (query != null) {
                    try {
                        query.close();
                    }
                    catch (final Throwable t2) {
                        t.addSuppressed(t2);
                    }
                }
                throw t;
            }
            query.close();
            return withAppendedId;
        }
        catch (final Throwable t3) {
            t3.toString();
            t3.printStackTrace();
            return null;
        }
    }
    
    /**
     * Synchronized so concurrent callers create the file object only once. If creation throws,
     * tempFile stays null and tempPath is left unset.
     */
    public final synchronized void ensureTempFile() {
        if (this.tempFile != null) {
            return;
        }
        try {
            this.tempFile = new File(this.activity.getExternalCacheDir(), "___temp.jpg");
            this.tempPath = this.tempFile.getPath();
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
    }
    
    /**
     * Returns an empty map when no image can be decoded. On success the map holds json (image,
     * path, width, height), fileSize, and the scaled width and height.
     */
    public final HashMap processImage(final String path, final Uri uri) {
        String imagePath = path;
        final HashMap hashMap = new HashMap();
        Bitmap bitmap = null;
        try {
            final Context appContext = MyApplication.getAppContext();
            long statSize = 0L;
            if (appContext != null) {
                final ContentResolver contentResolver = appContext.getContentResolver();
                try {
                    // The URI is tried first through the content resolver. Its stat size becomes
                    // fileSize, which stays 0 when the image only comes from a download.
                    final ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r");
                    try {
                        statSize = descriptor.getStatSize();
                        bitmap = BitmapFactory.decodeFileDescriptor(descriptor.getFileDescriptor(), null, new BitmapFactory.Options());
                    }
                    catch (final Throwable t) {
                        if (descriptor != null) {
                            try {
                                descriptor.close();
                            }
                            catch (final Throwable t2) {
                                t.addSuppressed(t2);
                            }
                        }
                        throw t;
                    }
                    // a failure while closing keeps the decoded bitmap
                    descriptor.close();
                }
                catch (final Throwable t) {
                    t.printStackTrace();
                }
            }
            // Reached when the URI couldn't be opened or decoded; paths not starting with http end
            // here with an empty map.
            if (bitmap == null) {
                // remote images are downloaded into the temp file and decoded from there
                if (path == null || !path.startsWith("http")) {
                    return hashMap;
                }
                // The download overwrites the shared temp file, and the path reported for the
                // image becomes tempPath rather than the URL.
                this.ensureTempFile();
                try (final InputStream openStream = FirebasePerfUrlConnection.openStream(new URL(path));
                     final FileOutputStream fileOutputStream = new FileOutputStream(this.tempFile)) {
                    final byte[] array = new byte[4096];
                    int read;
                    while ((read = openStream.read(array)) != -1) {
                        fileOutputStream.write(array, 0, read);
                    }
                    imagePath = this.tempPath;
                    bitmap = BitmapFactory.decodeFile(imagePath);
                }
                if (bitmap == null) {
                    return hashMap;
                }
            }
            final int width = bitmap.getWidth();
            final int height = bitmap.getHeight();
            final int maxSize = this.maxSize;
            float scale;
            int scaledWidth;
            int scaledHeight;
            // Scaling applies only when both sides are at least maxSize, and the longer side is
            // then brought down to maxSize. For example, 4000x3000 with maxSize 1000 gives scale
            // 0.25 and 1000x750, while 4000x800 stays unscaled because its height is under the
            // limit.
            if (width < maxSize || height < maxSize) {
                scaledWidth = width;
                scaledHeight = height;
            }
            else {
                if (width > height) {
                    scale = maxSize / (float)width;
                }
                else {
                    scale = maxSize / (float)height;
                }
                scaledWidth = (int)(scale * width);
                scaledHeight = (int)(scale * height);
            }
            // The rotation comes from the URI's EXIF data; a value of 0 means no matrix is built.
            final int rotation = ImageUtils.getExifRotation(uri);
            Matrix rotate;
            if (rotation != 0) {
                rotate = new Matrix();
                rotate.setRotate(rotation);
            }
            else {
                rotate = null;
            }
            String image;
            // With useOriginal, the full-size bitmap, rotated if needed, is saved to a file.
            // Otherwise it is encoded as a data URI at the scaled size and jpegQuality, with the
            // rotation applied during encoding.
            if (this.useOriginal) {
                if (rotate != null) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), rotate, true);
                }
                image = ImageUtils.saveBitmapToFile(MyApplication.getAppContext(), bitmap);
            }
            else {
                image = ImageUtils.bitmapToDataUri(bitmap, scaledWidth, scaledHeight, this.jpegQuality, rotate);
            }
            if (image != null) {
                final JSONObject jsonObject = new JSONObject();
                jsonObject.put("image", image);
                jsonObject.put("path", imagePath);
                // At 90 or 270 degrees, the JSON swaps width and height to describe the turned
                // image. The map entries below keep the unswapped scaled values.
                if (rotation != 90 && rotation != 270) {
                    jsonObject.put("width", scaledWidth);
                    jsonObject.put("height", scaledHeight);
                }
                else {
                    jsonObject.put("width", scaledHeight);
                    jsonObject.put("height", scaledWidth);
                }
                hashMap.put("json", jsonObject);
                hashMap.put("fileSize", statSize);
                hashMap.put("width", scaledWidth);
                hashMap.put("height", scaledHeight);
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
        // Recycled on both the success and failure paths, since the bitmap isn't returned.
        if (bitmap != null) {
            bitmap.recycle();
        }
        return hashMap;
    }
    
    /**
     * Request code 1002 enables the video and other-file fallback when no image decodes. Code 1001
     * skips the extra OnChosenFile report after a successful image. Every path ends by sending
     * null or a result to the page.
     */
    public final void handlePickedUri(final Uri uri, final int requestCode) {
        Objects.toString(uri);
        String path = null;
        try {
            final Context context = this.activity;
            // Below API 24 the path is always resolved through the content resolver.
            if (Build.VERSION.SDK_INT < 24) {
                path = ImageUtils.resolveFilePath(context.getContentResolver(), uri);
            }
            else {
                // A null URI path also falls to the else branch and uses tempPath.
                path = uri.getPath();
                // only the camera's temp file is used directly
                if (path != null && !path.contains("___temp.jpg")) {
                    path = ImageUtils.resolveFilePath(context.getContentResolver(), uri);
                }
                else {
                    this.ensureTempFile();
                    path = this.tempPath;
                }
            }
        }
        catch (final Throwable t) {
            t.printStackTrace();
        }
        // Without a path, both page callbacks receive null.
        if (path == null) {
            this.notifyImageUpdated(null);
            onChosenFile(null);
            return;
        }
        final Integer zero = 0;
        final HashMap result = this.processImage(path, uri);
        final JSONObject json = (JSONObject) result.get("json");
        // No json means processImage couldn't decode an image, so the page first gets a null image
        // update.
        if (json == null) {
            Objects.toString(uri);
            this.notifyImageUpdated(null);
            if (requestCode != 1002) {
                onChosenFile(null);
                return;
            }
            final File file = new File(path);
            if (!file.exists()) {
                onChosenFile(null);
                return;
            }
            final Context appContext = MyApplication.getAppContext();
            if (appContext != null) {
                final ContentResolver contentResolver = appContext.getContentResolver();
                MediaMetadataRetriever retriever = null;
                boolean isVideo = false;
                // The descriptor and stream are closed by try-with-resources; the retriever is
                // released separately after the block.
                try (final ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(uri, "r");
                     final FileInputStream stream = new FileInputStream(descriptor.getFileDescriptor())) {
                    retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(stream.getFD());
                    // Long.parseLong throws when the metadata is missing, and the catch then
                    // reports the file as other.
                    final long duration = Long.parseLong(retriever.extractMetadata(9));
                    if (duration != 0L) {
                        final int width = Integer.parseInt(retriever.extractMetadata(18));
                        final int height = Integer.parseInt(retriever.extractMetadata(19));
                        // A file counts as video only with a nonzero duration and positive width
                        // and height, for example 12000, 1920 and 1080.
                        if (width > 0 && height > 0) {
                            sendFileInfo(path, "video", descriptor.getStatSize(), width, height, duration);
                            isVideo = true;
                        }
                    }
                }
                catch (final Throwable t) {
                    // any failure, also while closing, reports the file as "other"
                    isVideo = false;
                }
                if (retriever != null) {
                    try {
                        retriever.release();
                    }
                    catch (final Throwable t) {
                        // release failures are ignored
                    }
                }
                if (isVideo) {
                    return;
                }
            }
            // The fallback uses the file's length on disk and sends no width, height or duration.
            sendFileInfo(path, "other", file.length(), 0, 0, 0L);
            return;
        }
        this.notifyImageUpdated(json.toString());
        if (requestCode != 1001 && !this.useOriginal) {
            final Long fileSize = (Long) result.get("fileSize");
            // Missing map entries default to 0 so sendFileInfo always gets numbers.
            final Long size = (fileSize == null) ? Long.valueOf(0L) : fileSize;
            final Integer width = (Integer) result.get("width");
            final Integer imageWidth = (width == null) ? zero : width;
            final Integer height = (Integer) result.get("height");
            final Integer imageHeight = (height != null) ? height : zero;
            sendFileInfo(path, "image", size, imageWidth, imageHeight, 0L);
        }
    }
    
    /**
     * The mime type "camera" asks for camera permission. On API 28 and below, other types ask for
     * read-file permission and launch once it is handled; newer versions launch directly. The
     * settings are stored first, so processImage sees them when the result arrives.
     */
    public final void openPicker(String mimeType, final int quality, final int maxSize, final boolean useOriginal, final boolean useCameraLauncher) {
        if (mimeType == null) {
            mimeType = "image/*";
        }
        this.jpegQuality = quality;
        this.maxSize = maxSize;
        this.useOriginal = useOriginal;
        if (mimeType.equals("camera")) {
            this.permissions.request(PermissionGroup.CAMERA, new CallbackDispatcher(this, 4));
        }
        else if (Build.VERSION.SDK_INT <= 28) {
            this.permissions.request(PermissionGroup.READ_FILE, new LaunchPickerRunnable(this, mimeType, useCameraLauncher));
        }
        else {
            this.launchPicker(mimeType, useCameraLauncher);
        }
    }
    
    /**
     * Any mime type containing "video" selects video-only, and everything else, including null,
     * selects image-only. The mimeType field is set to match.
     */
    public final void launchPicker(final String mimeType, final boolean useCameraLauncher) {
        ActivityResultContracts.PickVisualMedia.VisualMediaType mediaType;
        if (mimeType != null && mimeType.contains("video")) {
            this.mimeType = "video/*";
            mediaType = ActivityResultContracts.PickVisualMedia.VideoOnly.INSTANCE;
        }
        else {
            this.mimeType = "image/*";
            mediaType = ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE;
        }
        final ActivityResultContracts.PickVisualMedia.DefaultTab defaultTab = ActivityResultContracts.PickVisualMedia.DefaultTab.PhotosTab.INSTANCE;
        final ActivityResultContracts.PickVisualMedia.VisualMediaType defaultMediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE;
        // Both branches build the same request; only the launcher differs, and with it which
        // result callback receives the pick.
        if (useCameraLauncher) {
            final PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
            request.setMediaType(defaultMediaType);
            request.setMediaType(mediaType);
            request.setDefaultTab(defaultTab);
            this.cameraLauncher.launch(request.build());
            return;
        }
        final PickVisualMediaRequest.Builder request = new PickVisualMediaRequest.Builder();
        request.setMediaType(defaultMediaType);
        request.setMediaType(mediaType);
        request.setDefaultTab(defaultTab);
        this.fileLauncher.launch(request.build());
    }
    
    /**
     * Deletes the temp file before every report, so a downloaded or camera image kept there is
     * used only once.
     */
    public final void notifyImageUpdated(final String str) {
        this.ensureTempFile();
        if (this.tempFile.exists()) {
            this.tempFile.delete();
        }
        if (str == null) {
            BridgeHolder.bridge.send("AndroidHandler.OnImageUpdated(null)", false);
        }
        else {
            BridgeHolder.bridge.send("AndroidHandler.OnImageUpdated('" + escapeJsString(str) + "')", false);
        }
    }
}
