package manifest;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.animation.EffectConfig;
import app.bridge.ImageUtils;
import vixr.bermuda.MyApplication;

/**
 * A sticker's manifest, FILE_NAME at the top of the sticker: a JSON object whose "items" array
 * (or a bare array) lists the sticker's items, each read by EffectConfig.fromJson. The path is a
 * file path, or an asset path for bundled stickers.
 */
public final class FrameManifest {
    public static final String FILE_NAME = "manifest.json";

    public final ArrayList items = new ArrayList();

    /** Returns null when the manifest cannot be read or parsed. */
    public static FrameManifest parse(String path) {
        if (path == null) {
            return null;
        }
        String text;
        try (InputStream stream = open(path)) {
            if (stream == null) {
                return null;
            }
            text = new String(ImageUtils.readBytes(stream), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
        try {
            String trimmed = text.trim();
            JSONArray array = trimmed.startsWith("[") ? new JSONArray(trimmed) : new JSONObject(trimmed).optJSONArray("items");
            if (array == null) {
                return null;
            }
            FrameManifest manifest = new FrameManifest();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.optJSONObject(i);
                if (item != null) {
                    manifest.items.add(EffectConfig.fromJson(item));
                }
            }
            return manifest;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static InputStream open(String path) throws Exception {
        File file = new File(path);
        if (file.isFile()) {
            return new FileInputStream(file);
        }
        Context context = MyApplication.getAppContext();
        return context == null ? null : context.getAssets().open(path);
    }
}
