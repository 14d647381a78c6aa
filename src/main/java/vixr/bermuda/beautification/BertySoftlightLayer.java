package vixr.bermuda.beautification;

import android.graphics.Bitmap;

/**
 * The softlight layer (asset softlight.png): a grey light map over the face, laid out in the face
 * box from ear to ear and from brows to chin. Loaded once, on first use.
 */
public final class BertySoftlightLayer {
    public static final String FILE = "softlight.png";

    private static volatile boolean sAttempted = false;
    private static volatile Bitmap sLayer = null;

    private BertySoftlightLayer() {
    }

    public static Bitmap get() {
        if (!sAttempted) {
            synchronized (BertySoftlightLayer.class) {
                if (!sAttempted) {
                    sLayer = BertyAssets.readBitmap(FILE);
                    sAttempted = true;
                }
            }
        }
        return sLayer;
    }

    public static boolean loadAttempted() {
        return sAttempted;
    }
}
