/*
 * Consumer applied to a WebView, chosen by mode. Mode 0 resumes and any mode other than 0 or 1
 * pauses JavaScript timers; WebView applies this to every WebView in the process. Mode 1 requests
 * focus only when the view lacks it. andThen keeps the default chaining.
 */
package ui;

import android.webkit.WebView;


import java.util.function.Consumer;

public final class WebViewTimerConsumer implements Consumer {
    public final int mode; // 0=resumeTimers, 1=requestFocus, 2=pauseTimers

    public WebViewTimerConsumer(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object obj) {
        WebView webView = (WebView) obj;
        switch (this.mode) {
            case 0:
                webView.resumeTimers();
                return;
            case 1:
                if (!webView.hasFocus()) {
                    webView.requestFocus();
                    return;
                }
                return;
            default:
                webView.pauseTimers();
                return;
        }
    }

    public Consumer andThen(Consumer consumer) {
        switch (this.mode) {
            case 0:
                return Consumer.super.andThen(consumer);
            case 1:
                return Consumer.super.andThen(consumer);
            default:
                return Consumer.super.andThen(consumer);
        }
    }
}
