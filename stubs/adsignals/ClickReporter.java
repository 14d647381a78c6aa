// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsignals;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzfkh;

public class ClickReporter {
    public WebView webView;
    public Context context;
    public zzfkh tracker;
    public Signals signals;
    public Pinger pinger;

    public static class Signals {
        public Uri zzd(Uri uri, Context context, View view, Object extra) {
            return uri;
        }
    }

    public static class Pinger {
        public void zzb(String url, Object a, Object b, Object c) {
        }
    }
}
