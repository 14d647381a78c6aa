package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;
import app.animation.SpriteSequenceLoader;
import app.render.BeautyRenderer;
import app.render.FilterSession;
import app.render.PeerTask;
import app.tasks.TaskRunnable;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import render.gl.GlRequestHolder;

/** Job 8: beauty, effects and stickers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class BeautyJobTest {
    private static AndroidWebViewJavascriptInterface start() throws Exception {
        MainActivity activity = AppHost.startWeb(LocalServer.start());
        AndroidWebViewJavascriptInterface bridge = AppHost.bridge(activity);
        bridge.runFirstScript("pageReady");
        return bridge;
    }

    private static byte[] zip(String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String name : names) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void stickersAreDownloadedFromThePageServerListedAndRemoved() throws Exception {
        LocalServer.FILES.put("/sticker/cat.zip", zip("info.json", "frames/0.png", "../../escaped.txt"));
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        File root = new File(activity.getExternalFilesDir(null), "sticker");

        bridge.isStickerDownloaded("onDownloaded", "cat");
        assertEquals("onDownloaded('cat', false)", AppHost.lastScript(activity));
        bridge.downloadStickerResource("cat");
        PageLog.until(() -> GlRequestHolder.queue.isDownloaded("cat"));
        assertTrue(new File(root, "cat/frames/0.png").exists());
        assertFalse(new File(root, "cat.zip").exists());
        assertFalse(new File(activity.getExternalFilesDir(null), "escaped.txt").exists());
        bridge.isStickerDownloaded("onDownloaded", "cat");
        assertEquals("onDownloaded('cat', true)", AppHost.lastScript(activity));

        // A sticker the server doesn't have leaves nothing behind.
        bridge.downloadStickerResource("dog");
        PageLog.until(() -> LocalServer.served().contains("/sticker/dog.zip"));
        AppHost.run(200);
        assertFalse(new File(root, "dog.zip").exists() || new File(root, "dog").exists());
        bridge.getAllStickerResourcesName("onNames");
        assertEquals(new JSONArray().put("cat").toString(), PageLog.strings(AppHost.lastScript(activity)).get(0));

        // Only names inside the sticker folder are removed.
        bridge.removeStickerResource("../sticker");
        assertTrue(root.isDirectory());
        bridge.removeStickerResource("cat");
        assertFalse(new File(root, "cat").exists());
        bridge.getAllStickerResourcesName("onNames");
        assertEquals("onNames(null)", AppHost.lastScript(activity));

        bridge.downloadStickerResource("cat");
        PageLog.until(() -> GlRequestHolder.queue.isDownloaded("cat"));
        bridge.removeAllStickerResources();
        assertFalse(root.exists());
    }

    @Test
    public void beautyEffectsAndStickersReachTheRenderers() throws Exception {
        LocalServer.FILES.put("/fx/wave.glsl", "// wave\nuniform float w; // 360.0000\n".getBytes(StandardCharsets.UTF_8));
        AndroidWebViewJavascriptInterface bridge = start();
        MainActivity activity = bridge.activity;
        BeautyRenderer mine = activity.backRenderer;
        BeautyRenderer yours = activity.frontRenderer;

        bridge.setBeautiMode(0, 2);
        bridge.setBeautiMode(1, 1);
        bridge.setBeautiFilterParameter(0, 0.02f, 0.2f, 1f, 0.5f);
        assertEquals(2, mine.beautyEngine.getBeautiRenderer().getBeautiMode());
        assertEquals(1, yours.beautyEngine.getBeautiRenderer().getBeautiMode());

        // An effect of the page's own: its shader comes from the page's server and goes to the GL
        // thread, with the page's options.
        bridge.setVideoEffect(0, "WAVE", "{\"glslurl\":\"/fx/wave.glsl\",\"option\":{\"speed\":\"2\"}}");
        PageLog.until(() -> shader(activity).contains("// wave"));
        assertFalse(shader(activity).contains("360.0000"));
        assertEquals("2", mine.beautyEngine.pendingSource.options.get("speed"));
        assertEquals("WAVE", mine.beautyEngine.pendingSource.filterName);
        // The filter drawn until WAVE is ready stays whole, also once its own load ends.
        FilterSession drawn = mine.beautyEngine.currentSource;
        assertFalse(drawn.disposed);
        ArrayList<Object> tasks;
        synchronized (activity.beautyRenderer.pendingTasks) {
            tasks = new ArrayList<>(activity.beautyRenderer.pendingTasks);
        }
        for (Object task : tasks) {
            if (task instanceof TaskRunnable && ((TaskRunnable) task).target == drawn) {
                ((TaskRunnable) task).run();
            }
        }
        assertFalse(drawn.disposed);

        // A sticker's animation is made on the GL thread (played here); the page pauses and
        // resumes it, and takes it off.
        bridge.setSticker(0, "cat");
        bridge.setSticker(3, "heart");
        assertEquals("cat", mine.stickerName);
        assertEquals("heart", yours.actionStickerName);
        runGlTasks(activity);
        SpriteSequenceLoader sticker = mine.processors.get("cat");
        assertTrue(yours.processors.containsKey("heart"));
        bridge.pauseSticker(0);
        assertTrue(sticker.paused);
        bridge.resumeSticker(0);
        assertFalse(sticker.paused);
        bridge.setSticker(0, null);
        runGlTasks(activity);
        assertFalse(mine.processors.containsKey("cat"));

        bridge.isGpuPassthrough("onPassthrough");
        assertEquals("onPassthrough(false)", AppHost.lastScript(activity));

        bridge.getBertyCapabilities("onCaps");
        JSONObject caps = capabilities(AppHost.lastScript(activity));
        assertEquals(1, caps.getInt("v"));
        for (String feature : new String[]{"morph", "makeup", "softlight", "skin"}) {
            assertFalse(caps.getJSONObject(feature).getBoolean("available"));
        }
        // A config of a protocol version the app doesn't know tells the page to update.
        bridge.setBertyConfig("{\"v\":2}");
        PageLog.until(() -> PageLog.all("if (window.AndroidHandler && AndroidHandler.OnBertyCapabilityChanged)").stream()
                .anyMatch(script -> capabilities(script).toString().contains("\"code\":\"protocol\"")));
    }

    /** Runs the sticker steps waiting for the GL thread. */
    private static void runGlTasks(MainActivity activity) {
        ArrayList<Object> tasks;
        synchronized (activity.beautyRenderer.pendingTasks) {
            tasks = new ArrayList<>(activity.beautyRenderer.pendingTasks);
            activity.beautyRenderer.pendingTasks.removeIf(task -> task instanceof PeerTask);
        }
        for (Object task : tasks) {
            if (task instanceof PeerTask) {
                ((PeerTask) task).run();
            }
        }
    }

    /** The shader of the last filter handed to the GL thread. */
    private static String shader(MainActivity activity) {
        String shader = "";
        synchronized (activity.beautyRenderer.pendingTasks) {
            for (Object task : new ArrayList<>(activity.beautyRenderer.pendingTasks)) {
                if (task instanceof TaskRunnable && ((TaskRunnable) task).type == 13) {
                    shader = (String) ((TaskRunnable) task).arg2;
                }
            }
        }
        return shader;
    }

    private static JSONObject capabilities(String script) {
        try {
            return new JSONObject(new String(Base64.decode(PageLog.strings(script).get(0), Base64.DEFAULT), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(script, e);
        }
    }
}
