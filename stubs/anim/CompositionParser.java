// Stand-in: library internals named only by unreached merged-dispatcher cases.
package anim;

import android.content.Context;

import java.io.InputStream;
import java.util.zip.ZipInputStream;

public final class CompositionParser {
    public static ParseResult fromJson(InputStream stream, String cacheKey) {
        return new ParseResult();
    }

    public static ParseResult fromZip(Context context, ZipInputStream stream, String cacheKey) {
        return new ParseResult();
    }
}
