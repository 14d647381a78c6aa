package vixr.bermuda.beautification;

import android.graphics.Bitmap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.bridge.AppContainer;
import app.runner.TaskRunner;

/**
 * The makeup finish atlas: a texture (atlas.png) of finish patterns (matte, gloss, shimmer ...),
 * one per column, named by the header atlas.json {"channels": ["matte", "gloss", ...]}. The header
 * is read on its own so capabilities can be told before the image loads; the image is loaded in
 * the background once makeup is used (app.runner.TaskRunner kind 19).
 */
public final class BertyAtlas {
    public static final String HEADER = "atlas.json";
    public static final String IMAGE = "atlas.png";

    private static volatile boolean sHeaderRead = false;
    private static volatile String[] sChannels = null;
    private static volatile boolean sLoadRequested = false;
    private static volatile boolean sLoadAttempted = false;
    private static volatile Bitmap sAtlas = null;
    private static volatile Runnable sLoadListener = null;

    private BertyAtlas() {
    }

    public static void setLoadListener(Runnable listener) {
        sLoadListener = listener;
    }

    public static boolean headerRead() {
        return sHeaderRead;
    }

    /** The finish names of the atlas, or null when the header is missing or invalid. */
    public static String[] headerChannelNames() {
        if (!sHeaderRead) {
            synchronized (BertyAtlas.class) {
                if (!sHeaderRead) {
                    sChannels = parseHeader(BertyAssets.readText(HEADER));
                    sHeaderRead = true;
                }
            }
        }
        return sChannels;
    }

    static String[] parseHeader(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONArray channels = new JSONObject(text).getJSONArray("channels");
            String[] names = new String[channels.length()];
            for (int i = 0; i < names.length; i++) {
                names[i] = channels.getString(i);
            }
            return names.length == 0 ? null : names;
        } catch (Throwable e) {
            return null;
        }
    }

    /** Starts the background load, once. */
    public static void startLoad() {
        if (sLoadRequested) {
            return;
        }
        sLoadRequested = true;
        AppContainer.instance.post(new TaskRunner(19), null);
    }

    /** Loads on the first call; null when the header or the image is missing. */
    public static Bitmap get() {
        boolean loaded = false;
        if (!sLoadAttempted) {
            synchronized (BertyAtlas.class) {
                if (!sLoadAttempted) {
                    sAtlas = headerChannelNames() == null ? null : BertyAssets.readBitmap(IMAGE);
                    sLoadAttempted = true;
                    loaded = true;
                }
            }
        }
        if (loaded) {
            Runnable listener = sLoadListener;
            if (listener != null) {
                listener.run();
            }
        }
        return sAtlas;
    }

    public static boolean loadAttempted() {
        return sLoadAttempted;
    }

    /** The atlas column of a finish, or -1 when the atlas has no such finish. */
    public static int channelOf(String finish) {
        String[] channels = sChannels;
        if (finish == null || channels == null) {
            return -1;
        }
        for (int i = 0; i < channels.length; i++) {
            if (channels[i].equals(finish)) {
                return i;
            }
        }
        return -1;
    }
}
