package util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/** One-shot vibration. */
public final class Vibration {
    /** Vibrates for duration ms; amplitude 1..255, anything else uses the device default. */
    public static void vibrate(Context context, int duration, int amplitude) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator() || duration <= 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            int strength = amplitude >= 1 && amplitude <= 255 ? amplitude : VibrationEffect.DEFAULT_AMPLITUDE;
            vibrator.vibrate(VibrationEffect.createOneShot(duration, strength));
        } else {
            vibrator.vibrate(duration);
        }
    }
}
