package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.util.Base64;
import android.view.View;
import app.bridge.CallbackDispatcher;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/** Job 10: capture and media files. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class CaptureJobTest {
    private static AndroidWebViewJavascriptInterface start() throws Exception {
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        return bridge;
    }

    @Test
    public void videoAndScreenCapturesReachThePage() throws Exception {
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;

        // My video is captured with the next rendered frame: a 200-wide picture and a 40x30 one.
        bridge.requestCapture2(0, 200, 0, 40, 30, false, 90);
        CallbackDispatcher capture = activity.backRenderer.pendingCapture;
        capture.onResult(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        String script = PageLog.await("AndroidHandler.OnScreenCapture2(0, ");
        JSONObject images = new JSONObject(PageLog.strings(script).get(0));
        assertTrue(images.getString("normal").startsWith("data:image/jpeg;base64,"));
        assertTrue(images.getString("small").startsWith("data:image/jpeg;base64,"));
        // One request gives one capture.
        int sent = PageLog.scripts().size();
        capture.onResult(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
        assertEquals(sent, PageLog.scripts().size());

        bridge.requestCapture2(1, 0, 0, 0, 0, true, 80);
        assertTrue(activity.frontRenderer.useGpuPath);
        bridge.cancelCapture(1);
        assertNull(activity.frontRenderer.pendingCapture);
        assertEquals(-1, activity.leftTouchHandler.captureSize);

        bridge.requestCaptureScreen(100, 0, false, 80);
        assertTrue(PageLog.strings(PageLog.await("AndroidHandler.OnCapturedScreen(")).get(0).startsWith("data:image/jpeg;base64,"));
        PageLog.until(() -> !activity.resumeFlag.get());
        // A screen capture already under way takes no second request.
        activity.resumeFlag.set(true);
        sent = PageLog.scripts().size();
        bridge.requestCaptureScreen(100, 0, false, 80);
        AppHost.run(300);
        assertEquals(sent, PageLog.scripts().size());
    }

    @Test
    public void mediaFilesAreSavedTrimmedPlayedAndCleared() throws Exception {
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;

        Robolectric.setupContentProvider(Gallery.class, "media");
        bridge.saveImageToGallery("pic.jpg", "data:image/png;base64," + png());
        PageLog.until(() -> "Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pic.jpg", Gallery.saved.getAsString("_display_name"));
        assertEquals("image/jpeg", Gallery.saved.getAsString("mime_type"));
        assertTrue(Gallery.file.length() > 0);
        bridge.saveImageToGallery("bad.jpg", "file:///nothing.jpg");
        PageLog.until(() -> "Failed".equals(ShadowToast.getTextOfLatestToast()));

        // A video the page sends is trimmed into the file it can read back.
        String input = new File(activity.getExternalCacheDir(), "trimInput.mp4").getPath();
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(input), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
        bridge.trimVideoWithBase64("data:video/mp4;base64," + Base64.encodeToString(new byte[64], Base64.NO_WRAP), 7, 0f, 2f);
        JSONObject file = new JSONObject(PageLog.strings(PageLog.await("AndroidHandler.OnChosenFile(")).get(0));
        assertEquals("video", file.getString("type"));
        assertEquals(320, file.getInt("width"));
        assertTrue(new File(file.getString("path")).exists());
        bridge.trimVideoWithBase64("not a video", 8, 0f, 2f);
        PageLog.await("AndroidHandler.OnTrimVideoError(8)");

        bridge.playMovieURL("https://localhost/movie.mp4");
        AppHost.run(100);
        ShadowVideoView movie = Shadows.shadowOf(activity.movieView);
        assertEquals(View.VISIBLE, activity.movieView.getVisibility());
        assertEquals("https://localhost/movie.mp4", movie.getVideoURIString());
        movie.getOnPreparedListener().onPrepared(null);
        PageLog.await("AndroidHandler.OnMoviePlay('prepared')");
        AppHost.run(100);
        assertEquals(ShadowVideoView.START, movie.getCurrentVideoState());
        assertEquals(View.INVISIBLE, activity.glView.getVisibility());
        movie.getOnCompletionListener().onCompletion(null);
        PageLog.await("AndroidHandler.OnMoviePlay('end')");
        AppHost.run(100);
        assertEquals(View.INVISIBLE, activity.movieView.getVisibility());
        assertEquals(View.VISIBLE, activity.glView.getVisibility());
        bridge.playMovieURL("https://localhost/movie.mp4");
        movie.getOnPreparedListener().onPrepared(null);
        bridge.stopMovie();
        AppHost.run(100);
        assertEquals(ShadowVideoView.STOP, movie.getCurrentVideoState());
        assertEquals(View.VISIBLE, activity.glView.getVisibility());
        // An empty URL plays the packaged movie.
        int prepared = PageLog.all("AndroidHandler.OnMoviePlay('prepared')").size();
        bridge.playMovieURL("");
        AppHost.run(100);
        int packaged = Integer.parseInt(Uri.parse(movie.getVideoURIString()).getLastPathSegment());
        assertEquals("com.linklemobile.linkle:raw/movie", activity.getResources().getResourceName(packaged));
        assertTrue(activity.getResources().openRawResource(packaged).read() >= 0);
        movie.getOnPreparedListener().onPrepared(null);
        PageLog.until(() -> PageLog.all("AndroidHandler.OnMoviePlay('prepared')").size() > prepared);

        File cached = new File(activity.getExternalCacheDir(), "old.tmp");
        new FileOutputStream(cached).close();
        bridge.clearCacheDir();
        assertFalse(cached.exists());
    }

    private static String png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** The device's gallery (MediaStore): keeps the last picture inserted. */
    public static class Gallery extends ContentProvider {
        static ContentValues saved;
        static File file;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            saved = values;
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            file = new File(getContext().getCacheDir(), "gallery.jpg");
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
