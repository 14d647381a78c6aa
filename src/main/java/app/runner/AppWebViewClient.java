package app.runner;

import android.app.AlertDialog;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.bridge.ImageUtils;
import ui.SslErrorClickListener;
import vixr.bermuda.MainActivity;

/**
 * The page client of MainActivity's web view. Pages of the service's own host (the host of
 * MainActivity.baseUrl) load in the web view; any other http(s) link, and links of other schemes
 * such as market: or mailto:, go to an outside app through openExternalUrl. A finished page is
 * marked on the activity for the load watchdog. A certificate error asks the user whether to go on.
 */
public final class AppWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public AppWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(request.getUrl());
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(Uri.parse(url));
    }

    /** True when the link was handed to another app and the web view must not load it. */
    public final boolean handleUrl(Uri uri) {
        if (uri == null) {
            return false;
        }
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("about") || scheme.equals("javascript") || scheme.equals("data")
                || scheme.equals("blob") || scheme.equals("file")) {
            return false;
        }
        if (scheme.equals("http") || scheme.equals("https")) {
            String host = uri.getHost();
            String baseHost = Uri.parse(MainActivity.baseUrl).getHost();
            if (host == null || host.equalsIgnoreCase(baseHost)) {
                return false;
            }
        }
        activity.openExternalUrl(uri.toString());
        return true;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        activity.pageLoaded = true;
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        ImageUtils.logException(new Exception("onReceivedSslError(). " + error));
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage("The security certificate of this page is not valid. Continue anyway?");
            builder.setCancelable(false);
            builder.setPositiveButton("Continue", new SslErrorClickListener(handler, 0));
            builder.setNegativeButton("Cancel", new SslErrorClickListener(handler, 1));
            builder.create().show();
        } catch (Throwable t) {
            ImageUtils.logException(t);
            handler.cancel();
        }
    }
}
