package device;

import android.app.KeyguardManager;
import android.content.Context;

/** Lock-screen state. */
public final class KeyguardUtils {
    /** Whether the keyguard is up, so input is restricted (false when it cannot be told). */
    public static boolean isRestrictedInput(Context context) {
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return keyguard != null && keyguard.inKeyguardRestrictedInputMode();
    }
}
