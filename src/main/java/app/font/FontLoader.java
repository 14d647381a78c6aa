/*
 * Loads typefaces for lists of font queries and keeps each result in a shared cache, keyed by a
 * string built from the queries' font ids and the style. loadFontSync first checks the cache, then
 * fetches font data, folds the family status and per-font results into a single code, and only on
 * code 0 builds a Typeface and caches it. Failures come back as a FontResult holding a code rather
 * than being thrown. The executor, lock and pending map are static fields set up once when the
 * class loads.
 */
package app.font;

import app.cache.BoundedCache;
import app.cache.PendingMap;
import app.session.FontFamilyResult;
import app.trace.TraceNames;
import app.typeface.TypefaceFactory;
import app.typeface.builder.TypefaceBuilder;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
    public static final BoundedCache fontCache = new BoundedCache(16);
    public static final ThreadPoolExecutor executor;
    public static final Object lock;
    public static final PendingMap pendingRequests;

    static {
        StatsCollector statsCollector = new StatsCollector();
        // Core size 0 with a maximum of 1 and an unbounded queue means tasks run one at a time on
        // at most one thread, which exits after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingDeque(), statsCollector);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
        lock = new Object();
        pendingRequests = new PendingMap(0);
    }

    /**
     * Example: fontIds a and b with style 400 give a-400;b-400; the separator goes only between
     * entries, and an empty list gives an empty string.
     */
    public static String buildCacheKey(int style, List list) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            stringBuilder.append(((FontQuery) list.get(i)).fontId);
            stringBuilder.append("-");
            stringBuilder.append(style);
            if (i < list.size() - 1) {
                stringBuilder.append(";");
            }
        }
        return stringBuilder.toString();
    }

    public static FontResult loadFontSync(String str, Context context, List list, int style) {
        BoundedCache cache = fontCache;
        Trace.beginSection(TraceNames.sectionName("getFontSync"));
        try {
            Typeface typeface = (Typeface) cache.get(str);
            if (typeface != null) {
                FontResult fontResult = new FontResult(typeface);
                return fontResult;
            }
            FontFamilyResult familyResult;
            try {
                // A missing provider package is reported as code -1 instead of being thrown.
                familyResult = FrameSink.fetchFonts(context, list);
            } catch (PackageManager.NameNotFoundException e) {
                FontResult fontResult = new FontResult(-1);
                return fontResult;
            }
            List fonts = familyResult.fonts;
            int statusCode = familyResult.statusCode;
            // Folds the family status and the first non-zero font result into one code; negative font results become -3.
            int resultCode;
            if (statusCode == 0) {
                // Status 0 assumes the list holds at least one family. Example: font codes 0, 2,
                // -5 give 2; codes 0, -7 give -3; an empty first family gives 1.
                FontInfo[] fontInfoArr = (FontInfo[]) fonts.get(0);
                if (fontInfoArr == null || fontInfoArr.length == 0) {
                    resultCode = 1;
                } else {
                    resultCode = 0;
                    for (FontInfo fontInfo : fontInfoArr) {
                        int code = fontInfo.resultCode;
                        if (code != 0) {
                            resultCode = code < 0 ? -3 : code;
                            break;
                        }
                    }
                }
            } else if (statusCode == 1) {
                resultCode = -2;
            } else {
                resultCode = -3;
            }
            if (resultCode != 0) {
                FontResult fontResult = new FontResult(resultCode);
                return fontResult;
            }
            Typeface loaded;
            // One family, or an API level below 29, builds from the first family alone; otherwise
            // all families are passed so later ones act as fallbacks.
            if (fonts.size() <= 1 || Build.VERSION.SDK_INT < 29) {
                FontInfo[] fontInfoArr2 = (FontInfo[]) fonts.get(0);
                TypefaceBuilder builder = TypefaceFactory.impl;
                Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfo"));
                try {
                    loaded = TypefaceFactory.impl.createFromFontInfo(context, fontInfoArr2, style);
                } finally {
                    Trace.endSection();
                }
            } else {
                TypefaceBuilder builder = TypefaceFactory.impl;
                Trace.beginSection(TraceNames.sectionName("TypefaceCompat.createFromFontInfoWithFallback"));
                try {
                    loaded = TypefaceFactory.impl.createFromFontInfoWithFallback(context, fonts, style);
                } finally {
                    Trace.endSection();
                }
            }
            // Only a successfully built typeface is cached, so a failed load is tried again on the
            // next call with the same key.
            if (loaded != null) {
                cache.put(str, loaded);
                FontResult fontResult = new FontResult(loaded);
                return fontResult;
            }
            FontResult fontResult = new FontResult(-3);
            return fontResult;
        } finally {
            // This ends the outer getFontSync section on every return path, including the early
            // cache hit.
            Trace.endSection();
        }
    }
}
