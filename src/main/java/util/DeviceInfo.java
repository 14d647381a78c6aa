package util;

import android.os.Build;

/** Device facts for the page. */
public final class DeviceInfo {
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }
}
