// Stand-in: library internals named only by unreached merged-dispatcher cases.
package helpers;

import android.os.Bundle;

public class StringUtils {
    public static Bundle bundleOf(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }
}
