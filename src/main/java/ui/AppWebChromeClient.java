/*
 * WebChromeClient for the app's WebView. It ignores page titles and swallows console messages, and
 * it supplies a blank 50x50 ARGB bitmap as the default video poster. Each page permission request
 * is forwarded to the main thread.
 */
package ui;

import android.graphics.Bitmap;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import app.util.DeferredCall;
import vixr.bermuda.MyApplication;

public final class AppWebChromeClient extends WebChromeClient {
    @Override
    public final void onReceivedTitle(WebView webView, String str) {
    }

    public AppWebChromeClient() {
    }

    @Override
    public final boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Returning true marks the message as handled, so WebView does not log it itself.
        return true;
    }

    @Override // android.webkit.WebChromeClient
    public final Bitmap getDefaultVideoPoster() {
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Override // android.webkit.WebChromeClient
    public final void onPermissionRequest(PermissionRequest permissionRequest) {
        MyApplication.runOnMainThread(new DeferredCall(permissionRequest, 12));
    }
}
