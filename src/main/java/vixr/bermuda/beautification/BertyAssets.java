package vixr.bermuda.beautification;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.bridge.ImageUtils;
import vixr.bermuda.MyApplication;

/** Reads the face-effect assets, which sit in the app's assets under DIRECTORY. */
final class BertyAssets {
    static final String DIRECTORY = "berty/";

    private BertyAssets() {
    }

    /** The asset as text, or null when it is missing or unreadable. */
    static String readText(String name) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(DIRECTORY + name)) {
            return new String(ImageUtils.readBytes(stream), StandardCharsets.UTF_8);
        } catch (Throwable e) {
            return null;
        }
    }

    /** The asset as a bitmap, or null when it is missing or cannot be decoded. */
    static Bitmap readBitmap(String name) {
        Context context = MyApplication.getAppContext();
        if (context == null) {
            return null;
        }
        try (InputStream stream = context.getAssets().open(DIRECTORY + name)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            return BitmapFactory.decodeStream(stream, null, options);
        } catch (Throwable e) {
            return null;
        }
    }
}
