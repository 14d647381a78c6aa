// Stand-in: library internals named only by unreached merged-dispatcher cases.
package support;

import android.graphics.Typeface;

public class FontResult {
    public int resultCode;
    public Typeface typeface;
}
