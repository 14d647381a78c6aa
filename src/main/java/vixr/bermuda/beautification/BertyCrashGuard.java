package vixr.bermuda.beautification;

import android.content.Context;
import android.content.SharedPreferences;

import app.bridge.PreferenceFactory;
import vixr.bermuda.MyApplication;

/**
 * Keeps a process that crashed inside a face-effect pass from trying again on every start. The
 * first pass of a run writes a marker (with the pass name) before drawing, and the marker is
 * removed after CLEAR_AFTER frames that finished. A marker found at start-up means the last run
 * died in a pass: the device is then blocked until remote config raises berty_retry_epoch above
 * the epoch that was in force when the crash was recorded.
 */
public final class BertyCrashGuard {
    private static final String KEY_MARKER = "berty_crash_marker";
    private static final String KEY_BLOCKED_EPOCH = "berty_crash_blocked_epoch";
    private static final int CLEAR_AFTER = 60;

    private static volatile boolean sJudged = false;
    private static volatile long sBlockedEpoch = -1L;
    private static boolean sMarkerWritten = false;
    private static boolean sMarkerCleared = false;
    private static int sFrames = 0;
    private static long sEpoch = 0L;

    private BertyCrashGuard() {
    }

    private static SharedPreferences preferences() {
        Context context = MyApplication.getAppContext();
        return context == null ? null : PreferenceFactory.getPreferences(context);
    }

    /** Epoch written into the marker when the pass started, or the fallback if none is readable. */
    private static long markerEpoch(String marker, long fallback) {
        int at = marker.lastIndexOf('@');
        if (at < 0) {
            return fallback;
        }
        try {
            return Long.parseLong(marker.substring(at + 1));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    /**
     * Turns a marker left by the last run into a block for that epoch. Runs once per process,
     * before any pass.
     */
    public static synchronized void judgeMarker(long retryEpoch) {
        if (sJudged) {
            return;
        }
        sJudged = true;
        sEpoch = retryEpoch;
        SharedPreferences preferences = preferences();
        if (preferences == null) {
            return;
        }
        String marker = preferences.getString(KEY_MARKER, null);
        SharedPreferences.Editor editor = preferences.edit();
        if (marker != null) {
            editor.putLong(KEY_BLOCKED_EPOCH, markerEpoch(marker, retryEpoch));
            editor.remove(KEY_MARKER);
        }
        editor.commit();
        sBlockedEpoch = preferences.getLong(KEY_BLOCKED_EPOCH, -1L);
    }

    /** True after a recorded crash, unless the model is forced or a newer retry epoch is set. */
    public static boolean shouldBlock(boolean forced, long retryEpoch) {
        if (!sJudged) {
            judgeMarker(retryEpoch);
        }
        long blocked = sBlockedEpoch;
        return !forced && blocked >= 0L && retryEpoch <= blocked;
    }

    /** Called before each active pass; only the first one of a run writes the marker. */
    public static synchronized void enter(String pass) {
        if (sMarkerWritten) {
            return;
        }
        sMarkerWritten = true;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().putString(KEY_MARKER, pass + "@" + sEpoch).commit();
        }
    }

    /** Called once after the passes of a frame finished. */
    public static synchronized void leave() {
        if (!sMarkerWritten || sMarkerCleared) {
            return;
        }
        if (++sFrames < CLEAR_AFTER) {
            return;
        }
        sMarkerCleared = true;
        SharedPreferences preferences = preferences();
        if (preferences != null) {
            preferences.edit().remove(KEY_MARKER).apply();
        }
    }
}
