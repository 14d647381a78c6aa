package app.system;

import android.app.Activity;
import android.os.Build;
import android.os.PowerManager;
import android.view.WindowManager;

import vixr.bermuda.MainActivity;

/**
 * Window helpers for the incoming-call screen. wakeLock is the process's one screen wake lock,
 * taken when a call notification arrives and released when the call is answered.
 */
public final class ActivityUtils {
    public static volatile PowerManager.WakeLock wakeLock;

    /** Lets the activity show over the lock screen and turn the screen on, or stop doing so. */
    public static void setTurnScreenOn(boolean on, Activity activity) {
        if (Build.VERSION.SDK_INT >= 27) {
            activity.setShowWhenLocked(on);
            activity.setTurnScreenOn(on);
        } else {
            int flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
            if (on) {
                activity.getWindow().addFlags(flags);
            } else {
                activity.getWindow().clearFlags(flags);
            }
        }
    }

    /** Keeps the lock-screen flags only while MainActivity shows an incoming call (state 2). */
    public static void updateWindowFlags(Activity activity) {
        boolean callShown = activity instanceof MainActivity && ((MainActivity) activity).screenState == 2;
        setTurnScreenOn(callShown, activity);
    }
}
