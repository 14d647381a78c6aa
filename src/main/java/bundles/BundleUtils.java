package bundles;

import android.os.Bundle;

/** Builds event parameter bundles. */
public final class BundleUtils {
    public static Bundle of(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
