// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.font;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import app.session.FontFamilyResult;

public final class FrameSink {
    public static FontFamilyResult fetchFonts(Context context, List queries) throws PackageManager.NameNotFoundException {
        return new FontFamilyResult();
    }
}
