// Stand-in: library internals named only by unreached merged-dispatcher cases.
package typeface;

import android.graphics.Typeface;

public interface FontCallback {
    void deliverTypeface(Typeface typeface);
}
