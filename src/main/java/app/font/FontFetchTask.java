/*
 * Runs one font load as a Callable: call() hands the stored cache key, context and style to
 * FontLoader.loadFontSync, with the payload shaped by mode.
 */
package app.font;

import android.content.Context;

import java.util.Collections;
import java.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class FontFetchTask implements Callable {
    public final int mode;
    public final String cacheKey;
    public final Context context;
    public final Object payload;
    public final int style;

    public FontFetchTask(String str, Context context, Object object, int style, int mode) {
        this.mode = mode;
        this.cacheKey = str;
        this.context = context;
        this.payload = object;
        this.style = style;
    }

    @Override
    public final Object call() {
        int mode = this.mode;
        int style = this.style;
        Object obj = this.payload;
        Context context = this.context;
        String str = this.cacheKey;
        switch (mode) {
            case 0:
                // Mode 0 expects a single FontQuery; a null payload makes requireNonNull throw,
                // and that exception leaves call() uncaught.
                Object query = (FontQuery) obj;
                ArrayList list = new ArrayList(1);
                Objects.requireNonNull(query);
                list.add(query);
                return FontLoader.loadFontSync(str, context, Collections.unmodifiableList(list), style);
            default:
                // Any other mode treats the payload as a ready list of queries, and any failure
                // there turns into a FontResult with code -3.
                try {
                    return FontLoader.loadFontSync(str, context, (List) obj, style);
                } catch (Throwable th) {
                    return new FontResult(-3);
                }
        }
    }
}
