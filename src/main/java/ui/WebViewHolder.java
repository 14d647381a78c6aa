/*
 * Owns one WebView inside the activity's webview frame layout and holds work for it until the view
 * exists. The constructor posts a creation task. Until that task publishes the view, runWhenReady
 * stores consumers in pending; after that, it runs them on the main thread. destroy marks the
 * holder only once and posts teardown, and later runWhenReady calls then do nothing. The webView,
 * pending and destroyed fields are used under the holder's monitor.
 */
package ui;

import android.content.ContextWrapper;
import android.os.Build;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.core.util.Pair;

import com.linklemobile.linkle.R;

import app.core.BackgroundTask;

import java.util.ArrayList;
import java.util.function.Consumer;

import vixr.bermuda.MainActivity;
import app.bridge.ImageUtils;

public final class WebViewHolder {
    public final MainActivity activity;
    /**
     * Set at construction, then replaced by the Chrome major version once the view is created.
     * Shown by toString.
     */
    public int id;
    public final FrameLayout container;
    public WebView webView = null;
    public boolean destroyed = false;
    public boolean retryScheduled = false;
    public final ArrayList pending = new ArrayList();
    public String userAgentVersion = "UNKNOWN";
    public boolean loaded = false;
    /**
     * Process-wide flag, so the data directory suffix is set at most once per process.
     */
    public static boolean suffixSet;

    public WebViewHolder(MainActivity mainActivity, int i2) {
        this.activity = mainActivity;
        this.id = i2;
        this.container = (FrameLayout) mainActivity.findViewById(R.id.webview_framelayout);
        this.container.post(new WebViewTask(this, 0));
    }

    /**
     * Returns the first space-separated token starting with Chrome/ whose major number parses to
     * non-zero. For example, Chrome/99.1.2 gives (99, "99.1.2"). A parse failure or no match gives
     * (0, "UNKNOWN").
     */
    public static Pair<Integer, String> parseChromeVersion(WebView webView) {
        try {
            String ua = webView.getSettings().getUserAgentString();
            if (ua == null || ua.isEmpty()) {
                return new Pair<>(0, "UNKNOWN");
            }
            for (String part : ua.split(" ")) {
                if (part.startsWith("Chrome/")) {
                    String ver = part.substring(7);
                    if (!ver.isEmpty()) {
                        String[] nums = ver.split("\\.");
                        if (nums.length != 0 && !nums[0].isEmpty()) {
                            try {
                                int major = Integer.parseInt(nums[0]);
                                if (major != 0) {
                                    return new Pair<>(major, ver);
                                }
                            } catch (Throwable e) {
                                ImageUtils.logException(e);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
        return new Pair<>(0, "UNKNOWN");
    }

    public static void setDataDirectorySuffix(ContextWrapper wrapper) {
        // WebView.setDataDirectorySuffix exists only from API 28.
        if (Build.VERSION.SDK_INT < 28 || suffixSet) {
            return;
        }
        try {
            String pkg = wrapper.getPackageName();
            if (pkg == null) {
                pkg = "com.example.app";
            }
            // The suffix is the package name followed by "0", for example com.example.app0 when
            // the package name is null.
            String suffix = pkg + "0";
            WebView.setDataDirectorySuffix(suffix);
            suffixSet = true;
            ImageUtils.logKeyValue("webview_directory_suffix", suffix);
        } catch (Throwable ignored) {}
    }

    public final void destroy() {
        synchronized (WebViewHolder.this) {
            if (WebViewHolder.this.destroyed) {
                return;
            }
            WebViewHolder.this.destroyed = true;
            WebViewHolder.this.container.post(new WebViewTask(this, 1));
        }
    }

    public final void runWhenReady(Consumer consumer) {
        synchronized (WebViewHolder.this) {
            if (WebViewHolder.this.destroyed) {
                return;
            }
            if (WebViewHolder.this.webView == null) {
                WebViewHolder.this.pending.add(consumer);
                return;
            }
            try {
                // On the main thread the consumer runs at once, still holding the lock. Other
                // threads post it to the layout's UI queue instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    consumer.accept(WebViewHolder.this.webView);
                } else {
                    WebViewHolder.this.container.post(new BackgroundTask(21, this, consumer));
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }
    }

    @Override
    public final String toString() {
        return "WebView(" + WebViewHolder.this.id + "), Chrome/" + WebViewHolder.this.userAgentVersion;
    }
}
