/*
 * Consumer that loads a fixed URL into the WebView it receives and then marks the holder as
 * loaded. If queued through WebViewHolder.runWhenReady, it waits until the view exists.
 */
package ui;

import android.webkit.WebView;


import java.util.function.Consumer;

public final class UrlLoader implements Consumer {
    public final WebViewHolder holder;
    public final String url;

    public UrlLoader(WebViewHolder webViewHolder, String str) {
        this.holder = webViewHolder;
        this.url = str;
    }

    @Override
    public final void accept(Object obj) {
        String str = this.url;
        ((WebView) obj).loadUrl(str);
        this.holder.loaded = true;
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer.super.andThen(consumer);
    }
}
