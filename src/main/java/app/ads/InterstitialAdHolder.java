package app.ads;

import java.util.Vector;

import ui.BridgeHolder;
import ui.WebViewHolder;
import ui.WebViewScriptConsumer;

/**
 * Two holders share this class. Kind 1 holds the interstitial ad state: enabled once the ads SDK
 * has started, the loaded ad, its request, and in extra the ad activity while it is shown. Kind 2
 * is the script bridge to the page: enabled once the page has run its first script, extra the
 * scripts queued until then, and the web view the scripts run in.
 */
public final class InterstitialAdHolder {
    public final int kind;
    public boolean enabled = false;
    public Object ad = null;
    public Object request = null;
    public Object extra = null;
    public WebViewHolder webView = null;

    public InterstitialAdHolder(int kind) {
        this.kind = kind;
        if (kind == 2) {
            this.extra = new Vector<String>();
        }
    }

    public final synchronized void setWebView(WebViewHolder webView) {
        this.webView = webView;
    }

    /**
     * With queue set, a script sent before the page is ready waits in extra until runFirstScript
     * flushes it. Otherwise it runs now; without a web view it is dropped.
     */
    public final void evaluate(String script, boolean queue) {
        WebViewHolder holder;
        synchronized (this) {
            if (queue && !this.enabled) {
                ((Vector<String>) this.extra).add(script);
                return;
            }
            holder = this.webView;
        }
        if (holder != null) {
            holder.runWhenReady(new WebViewScriptConsumer(script, 0));
        }
    }

    public final void runScript(String script, boolean queue) {
        evaluate(script, queue);
    }

    public final void send(String script, boolean queue) {
        evaluate(script, queue);
    }

    public final void post(String script, boolean queue) {
        evaluate(script, queue);
    }

    public final void evaluateScript(String script, boolean queue) {
        evaluate(script, queue);
    }

    /**
     * Calls AndroidHandler.name with args as written, only when the page defines that handler.
     */
    public final void sendEvent(String name, String args) {
        evaluate("if (window.AndroidHandler && AndroidHandler." + name + ") AndroidHandler." + name + "(" + args + ")", false);
    }

    public final void fireEvent(String name, String args) {
        sendEvent(name, args);
    }

    public final void sendBoolean(String callbackId, boolean value) {
        evaluate(callbackId + "(" + value + ")", false);
    }

    public final void sendFloat(String callbackId, float value) {
        evaluate(callbackId + "(" + value + ")", false);
    }

    public final void sendLong(long value, String callbackId) {
        evaluate(callbackId + "(" + value + ")", false);
    }

    public final void store(long value, String callbackId) {
        sendLong(value, callbackId);
    }

    /**
     * Calls the page function callbackId with value as a string literal, or null. escape is set
     * where the value may hold quotes, line breaks or markup; values known to be plain skip it.
     */
    public static void sendString(String callbackId, String value, boolean escape) {
        BridgeHolder.bridge.evaluate(callbackId + "(" + literal(value, escape) + ")", false);
    }

    public static void resolve(String callbackId, String value, boolean escape) {
        sendString(callbackId, value, escape);
    }

    public static void invokeCallback(String callbackId, String value, boolean escape) {
        sendString(callbackId, value, escape);
    }

    public static void postResult(String callbackId, String value, boolean escape) {
        sendString(callbackId, value, escape);
    }

    public static void showAd(String callbackId, String value, boolean escape) {
        sendString(callbackId, value, escape);
    }

    /**
     * Calls callbackId with two arguments; Booleans and numbers are passed as JavaScript values,
     * anything else as an escaped string literal.
     */
    public static void sendResult(String callbackId, Object first, Object second) {
        BridgeHolder.bridge.evaluate(callbackId + "(" + argument(first) + ", " + argument(second) + ")", false);
    }

    private static String argument(Object value) {
        if (value instanceof Boolean || value instanceof Number) {
            return value.toString();
        }
        return literal(value == null ? null : value.toString(), true);
    }

    private static String literal(String value, boolean escape) {
        if (value == null) {
            return "null";
        }
        if (!escape) {
            return "'" + value + "'";
        }
        StringBuilder sb = new StringBuilder(value.length() + 16);
        sb.append('\'');
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(java.util.Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('\'').toString();
    }
}
