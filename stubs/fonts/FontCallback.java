// Stand-in: library internals named only by unreached merged-dispatcher cases.
package fonts;

import android.graphics.Typeface;

public interface FontCallback {
    void onFontLoaded(Typeface typeface);
}
