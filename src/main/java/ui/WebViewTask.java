/*
 * Runs on the holder's UI thread to create or tear down its WebView, chosen by mode. Creation
 * configures the view outside the lock. Then, under the holder's monitor, it publishes the view,
 * runs the queued consumers in order, and tears the view down if destroy was called meanwhile.
 * Teardown stops and blanks the page, pauses it, detaches and destroys it, and clears the
 * reference.
 */
package ui;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.core.util.Pair;

import app.bridge.ImageUtils;
import app.runner.AppWebViewClient;

import java.util.function.Consumer;

import vixr.bermuda.AndroidWebViewJavascriptInterface;

public final class WebViewTask implements Runnable {
    public final WebViewHolder holder;
    public final int mode; // 0=createWebView, 1=destroyImpl

    public WebViewTask(WebViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                WebViewHolder holder = this.holder;
                synchronized (holder) {
                    // Creation is skipped only when the holder is destroyed and nothing is queued.
                    // Queued consumers still get a view before the teardown below.
                    if (holder.destroyed && holder.pending.isEmpty()) {
                        return;
                    }
                }
                WebView webView;
                try {
                    webView = new WebView(holder.activity);
                    webView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    // The Chrome major version, or 0 if it can't be parsed, replaces the id given
                    // to the constructor.
                    Pair version = WebViewHolder.parseChromeVersion(webView);
                    holder.id = (Integer) version.first;
                    holder.userAgentVersion = (String) version.second;
                    WebView.setWebContentsDebuggingEnabled(false);
                    WebSettings settings = webView.getSettings();
                    settings.setTextZoom(100);
                    settings.setJavaScriptEnabled(true);
                    settings.setDomStorageEnabled(true);
                    settings.setMediaPlaybackRequiresUserGesture(false);
                    // Exposes an AndroidWebViewJavascriptInterface to page scripts as the global
                    // MyAndroid.
                    webView.addJavascriptInterface(new AndroidWebViewJavascriptInterface(holder.activity), "MyAndroid");
                    webView.setWebViewClient(new AppWebViewClient(holder.activity));
                    webView.setWebChromeClient(new AppWebChromeClient());
                    webView.setBackgroundColor(Color.TRANSPARENT);
                    holder.container.addView(webView);
                    holder.container.setVisibility(View.VISIBLE);
                    webView.requestFocus();
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                    // At most one retry is ever posted, 500 ms later. If that retry also fails,
                    // queued consumers stay pending.
                    if (!holder.retryScheduled) {
                        holder.retryScheduled = true;
                        holder.container.postDelayed(new WebViewTask(holder, 0), 500L);
                    }
                    return;
                }
                synchronized (holder) {
                    holder.webView = webView;
                    for (Object o : holder.pending) {
                        Consumer consumer = (Consumer) o;
                        try {
                            consumer.accept(webView);
                        } catch (Throwable e) {
                            ImageUtils.logException(e);
                        }
                    }
                    // A consumer that throws is logged and skipped without stopping the rest.
                    // Clearing after the loop drops them all.
                    holder.pending.clear();
                    // A holder destroyed before the view was published is torn down here.
                    if (holder.destroyed) {
                        // Runs teardown at once on this thread. The monitor is reentrant, so the
                        // nested synchronized block does not deadlock.
                        new WebViewTask(holder, 1).run();
                    }
                    return;
                }
            }
            default: {
                WebViewHolder holder = this.holder;
                synchronized (holder) {
                    // Nothing to tear down if creation never succeeded or teardown already ran.
                    if (!(holder.webView != null)) {
                        return;
                    }
                    try {
                        holder.webView.stopLoading();
                        holder.webView.loadUrl("about:blank");
                        holder.webView.onPause();
                        holder.container.removeView(holder.webView);
                        holder.webView.destroy();
                    } catch (Throwable e) {
                        ImageUtils.logException(e);
                    }
                    holder.webView = null;
                    return;
                }
            }
        }
    }
}
