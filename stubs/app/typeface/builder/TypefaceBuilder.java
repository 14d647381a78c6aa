// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.typeface.builder;

import android.content.Context;
import android.graphics.Typeface;

import java.util.List;

import app.font.FontInfo;

public class TypefaceBuilder {
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts, int style) {
        return null;
    }

    public Typeface createFromFontInfoWithFallback(Context context, List fonts, int style) {
        return null;
    }
}
