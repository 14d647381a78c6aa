package app.script;

import android.os.SystemClock;

import androidx.core.splashscreen.SplashScreen;

import vixr.bermuda.MainActivity;

/**
 * Keeps the system splash screen up, by kind. 4 (on MainActivity) keeps it until the activity's
 * own splash view is in place, at most two seconds after onCreate began; 3 asks the condition it
 * wraps.
 */
public final class SplashCallback implements SplashScreen.KeepOnScreenCondition {
    public static final long MAX_KEEP_MS = 2000L;

    public final Object target;
    public final int kind;

    public SplashCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean shouldKeepOnScreen() {
        switch (kind) {
            case 3:
                return ((SplashScreen.KeepOnScreenCondition) target).shouldKeepOnScreen();
            default: {
                MainActivity activity = (MainActivity) target;
                return activity.splashView == null
                        && SystemClock.elapsedRealtime() - activity.createdAtMillis < MAX_KEEP_MS;
            }
        }
    }
}
