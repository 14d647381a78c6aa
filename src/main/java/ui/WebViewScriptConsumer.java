/*
 * Consumer applied to a WebView. Mode 0 casts the stored value to a script string and evaluates it
 * with no result callback. Any other mode casts it to a Bundle and restores saved WebView state
 * from it. The constructor takes the value before the mode.
 */
package ui;

import android.os.Bundle;
import android.webkit.WebView;

import app.bridge.ImageUtils;

import java.util.function.Consumer;

public final class WebViewScriptConsumer implements Consumer {
    public final Object value;
    public final int mode; // 0=evaluateJavascript, 1=restoreState

    public WebViewScriptConsumer(Object value, int mode) {
        this.mode = mode;
        this.value = value;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 0: {
                String script = (String) value;
                WebView webView = (WebView) obj;
                // A failing script is logged with its full text and swallowed, so the caller
                // carries on. The restore branch has no such guard.
                try {
                    webView.evaluateJavascript(script, null);
                    return;
                } catch (Throwable e) {
                    ImageUtils.logDebug("Failed evaluateJavascript(). script: " + script);
                    ImageUtils.logException(e);
                    return;
                }
            }
            default:
                ((WebView) obj).restoreState((Bundle) this.value);
                return;
        }
    }

    public Consumer andThen(Consumer consumer) {
        switch (this.mode) {
            case 0:
                return Consumer.super.andThen(consumer);
            default:
                return Consumer.super.andThen(consumer);
        }
    }
}
