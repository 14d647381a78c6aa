package vixr.bermuda;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Base64;
import androidx.core.content.FileProvider;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;
import ui.ImagePicker;

/** Job 21: the page asks for a file, the picked file reaches it as image data and file info, and it reads the file back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class FileChooserJobTest {
    private static final String IMAGE = "AndroidHandler.OnImageUpdated(";
    private static final String CHOSEN = "AndroidHandler.OnChosenFile(";

    private MainActivity activity;
    private AndroidWebViewJavascriptInterface bridge;

    /** One app start per test class (the app keeps its state in statics): the job first, then its branches. */
    @Test
    public void pickedFilesReachThePageAndAreReadBack() throws Exception {
        // Data that is no image decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        activity = AppHost.startWeb("https://localhost:8443/");
        bridge = AppHost.bridge(activity);
        bridge.runFirstScript("cb");
        AppHost.run(100);
        take();
        pickedImageReachesThePageAndItsFileIsReadBackInChunks();
        cancelledPicksAndFilesThatAreNoImageGoThroughTheirOwnBranches();
        multiplePicksAreScaledAndTheOriginalOptionSavesTheFullImage();
        cameraNeedsThePermissionAndItsPhotoReachesThePage();
        fileReadsAreCheckedAndCanBeCancelled();
    }

    private void pickedImageReachesThePageAndItsFileIsReadBackInChunks() throws Exception {
        File picked = image("picked.jpg", 200, 150, true);
        bridge.openFileChooser("image/*");
        Intent intent = answer(Activity.RESULT_OK, new Intent().setData(uri(picked)));
        assertEquals(MediaStore.ACTION_PICK_IMAGES, intent.getAction());
        assertEquals("image/*", intent.getType());

        List<String> scripts = await(CHOSEN, 1);
        JSONObject image = new JSONObject(argument(only(scripts, IMAGE)));
        assertTrue(image.getString("image").startsWith("data:image/jpeg;base64,"));
        assertEquals(200, image.getInt("width"));
        assertEquals(150, image.getInt("height"));
        String info = argument(only(scripts, CHOSEN));
        JSONObject file = new JSONObject(info);
        assertEquals("image", file.getString("type"));
        assertEquals(picked.length(), file.getLong("size"));
        assertEquals(200, file.getInt("width"));

        // A chunk size under 4096 reads 4096-byte chunks; the end is a null chunk numbered by the count.
        bridge.requestReadFileData(7, 100, info);
        List<String> chunks = filter(await("AndroidHandler.OnReadFileData(7, ", 1 + (int) ((picked.length() + 4095) / 4096)),
                "AndroidHandler.OnReadFileData(7, ");
        ByteArrayOutputStream read = new ByteArrayOutputStream();
        for (int i = 0; i < chunks.size() - 1; i++) {
            String prefix = "AndroidHandler.OnReadFileData(7, " + i + ", '";
            assertTrue(chunks.get(i), chunks.get(i).startsWith(prefix));
            byte[] data = Base64.decode(chunks.get(i).substring(prefix.length(), chunks.get(i).length() - 2), Base64.DEFAULT);
            assertTrue(data.length <= 4096);
            read.write(data);
        }
        assertEquals("AndroidHandler.OnReadFileData(7, " + (chunks.size() - 1) + ", null)", chunks.get(chunks.size() - 1));
        assertArrayEquals(Files.readAllBytes(picked.toPath()), read.toByteArray());
        assertTrue(activity.notificationController.readers.isEmpty());
    }

    private void cancelledPicksAndFilesThatAreNoImageGoThroughTheirOwnBranches() throws Exception {
        bridge.openFileChooser2("image/*", 80, 500, false);
        answer(Activity.RESULT_CANCELED, null);
        List<String> scripts = await(CHOSEN, 1);
        assertTrue(scripts.contains(IMAGE + "null)"));
        assertTrue(scripts.contains(CHOSEN + "null)"));

        File text = new File(activity.getCacheDir(), "notes.txt");
        Files.write(text.toPath(), "not an image".getBytes());
        // For video the file is described as "other" when it is no image and no readable video.
        bridge.openFileChooser("video/*");
        Intent intent = answer(Activity.RESULT_OK, new Intent().setData(uri(text)));
        assertEquals("video/*", intent.getType());
        scripts = await(CHOSEN, 1);
        assertTrue(scripts.toString(), scripts.contains(IMAGE + "null)"));
        JSONObject file = new JSONObject(argument(only(scripts, CHOSEN)));
        assertEquals("other", file.getString("type"));
        assertEquals(text.length(), file.getLong("size"));

        // For images such a file is no choice at all.
        bridge.openFileChooser("image/*");
        answer(Activity.RESULT_OK, new Intent().setData(uri(text)));
        scripts = await(CHOSEN, 1);
        assertTrue(scripts.contains(CHOSEN + "null)"));
    }

    private void multiplePicksAreScaledAndTheOriginalOptionSavesTheFullImage() throws Exception {
        Uri first = uri(image("one.jpg", 40, 30, false));
        Uri second = uri(image("two.jpg", 15, 60, false));
        bridge.openMultipleFileChooser("image/*", 60, 20);
        Intent result = new Intent();
        ClipData clip = ClipData.newRawUri(null, first);
        clip.addItem(new ClipData.Item(second));
        result.setClipData(clip);
        Intent intent = answer(Activity.RESULT_OK, result);
        assertTrue(intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
        List<String> scripts = await(CHOSEN, 2);
        List<JSONObject> images = new ArrayList<>();
        for (String script : filter(scripts, IMAGE)) {
            images.add(new JSONObject(argument(script)));
        }
        assertEquals(2, images.size());
        // Both sides at least maxSize: the longer side becomes maxSize.
        assertEquals(20, images.get(0).getInt("width"));
        assertEquals(15, images.get(0).getInt("height"));
        // One side under maxSize: kept as it is.
        assertEquals(15, images.get(1).getInt("width"));
        assertEquals(60, images.get(1).getInt("height"));

        // Keeping the original size, the image is saved as a file the page gets by name, and no
        // file info follows.
        bridge.openFileChooser2("image/*", 80, 20, true);
        answer(Activity.RESULT_OK, new Intent().setData(first));
        scripts = await(IMAGE + "'", 1);
        JSONObject original = new JSONObject(argument(only(scripts, IMAGE + "'")));
        assertTrue(new File(activity.getFilesDir(), original.getString("image")).isFile());
        AppHost.run(300);
        assertTrue(filter(take(), CHOSEN).isEmpty());

        // The photo picker: the first argument is the media type.
        bridge.openPhotoPicker("video/*", true, false);
        intent = answer(Activity.RESULT_CANCELED, null);
        assertEquals("video/*", intent.getType());
        assertFalse(intent.hasExtra(MediaStore.EXTRA_PICK_IMAGES_MAX));
        assertTrue(await(CHOSEN, 1).contains(CHOSEN + "null)"));
    }

    private void cameraNeedsThePermissionAndItsPhotoReachesThePage() throws Exception {
        bridge.openFileChooser("camera");
        assertArrayEquals(new String[] {"android.permission.CAMERA"}, AppHost.answerPermissions(activity));
        List<String> scripts = await(CHOSEN, 1);
        assertTrue(scripts.contains(IMAGE + "null)"));

        bridge.openFileChooser("camera");
        AppHost.answerPermissions(activity, "android.permission.CAMERA");
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.linklemobile.linkle.provider", output.getAuthority());
        // The camera app writes the photo to the given output.
        File photo = image("camera.jpg", 40, 30, false);
        try (FileOutputStream out = (FileOutputStream) activity.getContentResolver().openOutputStream(output)) {
            out.write(Files.readAllBytes(photo.toPath()));
        }
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        scripts = await(IMAGE + "'", 1);
        assertEquals(40, new JSONObject(argument(only(scripts, IMAGE + "'"))).getInt("width"));
        // The temporary photo is gone once the page has it.
        assertFalse(activity.notificationController.tempFile.exists());
    }

    private void fileReadsAreCheckedAndCanBeCancelled() throws Exception {
        File file = image("read.jpg", 40, 30, false);
        long time = SystemClock.elapsedRealtime();
        String path = file.getPath();
        JSONObject info = new JSONObject().put("path", path).put("type", "image").put("size", file.length()).put("time", time);
        bridge.requestReadFileData(1, 4096, info.toString());
        bridge.requestReadFileData(2, 4096, new JSONObject(info.toString()).put("hash", "0").toString());
        long old = time - 300001L;
        bridge.requestReadFileData(3, 4096, new JSONObject(info.toString()).put("time", old)
                .put("hash", ImagePicker.computeHash(path, "image", old, file.length())).toString());
        AppHost.run(100);
        List<String> scripts = take();
        assertTrue(scripts.contains("AndroidHandler.OnReadFileData(1, -1, null)"));
        assertTrue(scripts.contains("AndroidHandler.OnReadFileData(2, -1, null)"));
        assertTrue(scripts.contains("AndroidHandler.OnReadFileData(3, -1, null)"));

        // A file that never ends: the read goes on until the page cancels it, and a second
        // request under the same id is refused meanwhile.
        File endless = new File(activity.getExternalCacheDir(), "tempRemoteFile.zero");
        Files.createSymbolicLink(endless.toPath(), new File("/dev/zero").toPath());
        String zero = new JSONObject().put("path", endless.getPath()).put("type", "other").put("size", 1L).put("time", time)
                .put("hash", ImagePicker.computeHash(endless.getPath(), "other", time, 1L)).toString();
        bridge.requestReadFileData(9, 4096, zero);
        assertNotNull(activity.notificationController.readers.get(9));
        bridge.requestReadFileData(9, 4096, zero);
        bridge.cancelRequestReadFileData(9);
        assertTrue(activity.notificationController.readers.isEmpty());
        List<String> ends = filter(await("AndroidHandler.OnReadFileData(9, -1, null)", 2), "AndroidHandler.OnReadFileData(9, -1, null)");
        assertEquals(2, ends.size());
    }

    /** Answers the activity the app started for a result. */
    private Intent answer(int resultCode, Intent data) {
        AppHost.run(100);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        Shadows.shadowOf(activity).receiveResult(started.intent, resultCode, data);
        return started.intent;
    }

    private Uri uri(File file) {
        return FileProvider.getUriForFile(activity, "com.linklemobile.linkle.provider", file);
    }

    private File image(String name, int width, int height, boolean noise) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff336699);
        if (noise) {
            Random random = new Random(1);
            int[] pixels = new int[width * height];
            for (int i = 0; i < pixels.length; i++) {
                pixels[i] = 0xff000000 | random.nextInt(0x1000000);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        }
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    private static int seen;

    /** The scripts that reached the page since the last call. */
    private static List<String> take() {
        List<String> scripts = PageLog.scripts();
        List<String> taken = new ArrayList<>(scripts.subList(seen, scripts.size()));
        seen = scripts.size();
        return taken;
    }

    /** Runs the app until count scripts starting with prefix have reached the page; returns all scripts seen. */
    private static List<String> await(String prefix, int count) {
        List<String> taken = new ArrayList<>();
        long end = System.currentTimeMillis() + 10000;
        while (filter(taken, prefix).size() < count && System.currentTimeMillis() < end) {
            AppHost.run(100);
            taken.addAll(take());
        }
        assertTrue("waited for " + count + " x " + prefix + " in " + taken, filter(taken, prefix).size() >= count);
        return taken;
    }

    private static List<String> filter(List<String> scripts, String prefix) {
        List<String> matching = new ArrayList<>();
        for (String script : scripts) {
            if (script.startsWith(prefix)) {
                matching.add(script);
            }
        }
        return matching;
    }

    private static String only(List<String> scripts, String prefix) {
        String found = null;
        for (String script : scripts) {
            if (script.startsWith(prefix)) {
                assertEquals("one " + prefix, null, found);
                found = script;
            }
        }
        assertNotNull(prefix, found);
        return found;
    }

    /** The page's view of a script's one string argument. */
    private static String argument(String script) {
        return PageLog.strings(script).get(0);
    }
}
