package app.core;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import java.util.function.Consumer;

import app.animation2.NetworkCache;
import app.bridge.ImageUtils;
import ui.CallFragment;
import ui.ImagePicker;
import ui.LocationHelper;
import ui.ProviderListener;
import ui.ViewDrawListener;
import ui.WebViewHolder;

/**
 * A follow-up step posted to another thread, chosen by kind; target is what it works on and arg
 * the value handed over.
 * 17: a cancel push for the shown call: the call fragment cancels the call (main thread).
 * 21: a consumer queued off the main thread runs on the holder's web view (main thread).
 * 22: the downloaded, rounded avatar is shown on the call fragment (main thread).
 * 24: the camera's photo (arg, its Uri) is handed to the image picker of the NetworkCache.
 * 28: the first frame is drawn: the one-shot draw listener leaves the view (arg).
 * 29: a provider's fix (arg) becomes the listener's location JSON and is reported (background).
 */
public final class BackgroundTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public BackgroundTask(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 17:
                ((CallFragment) target).cancel(false);
                return;
            case 21: {
                WebViewHolder holder = (WebViewHolder) target;
                synchronized (holder) {
                    WebView webView = holder.webView;
                    if (webView == null) {
                        return;
                    }
                    try {
                        ((Consumer) arg).accept(webView);
                    } catch (Throwable t) {
                        ImageUtils.logException(t);
                    }
                }
                return;
            }
            case 22: {
                CallFragment fragment = (CallFragment) target;
                if (fragment.avatarView != null) {
                    fragment.avatarView.setImageDrawable((Drawable) arg);
                }
                return;
            }
            case 24:
                ((ImagePicker) ((NetworkCache) target).target).handlePickedUri((Uri) arg, 1001);
                return;
            case 28:
                ((View) arg).getViewTreeObserver().removeOnDrawListener((ViewDrawListener) target);
                return;
            case 29: {
                ProviderListener listener = (ProviderListener) target;
                String json = LocationHelper.buildLocationJson((Location) arg);
                LocationHelper helper = (LocationHelper) listener.helper.get();
                if (helper == null) {
                    return;
                }
                synchronized (helper) {
                    listener.locationJson = json;
                    LocationHelper.handleProviderResult(helper, listener);
                }
                return;
            }
            default:
                return;
        }
    }
}
