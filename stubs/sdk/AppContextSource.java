// Stand-in: library internals named only by relocated library code that nothing live runs.
package sdk;

import android.content.Context;

public final class AppContextSource {
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
