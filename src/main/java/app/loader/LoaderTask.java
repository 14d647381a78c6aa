package app.loader;

import ui.UrlLoader;
import ui.WebViewHolder;
import vixr.bermuda.MainActivity;

/** Loads a page, by kind. 26: loads the url into MainActivity's web view once the view exists. */
public final class LoaderTask implements Runnable {
    public final int kind;
    public final Object target;
    public final String url;

    public LoaderTask(int kind, Object target, String url) {
        this.kind = kind;
        this.target = target;
        this.url = url;
    }

    @Override
    public final void run() {
        WebViewHolder holder = ((MainActivity) target).webView;
        if (holder != null) {
            holder.runWhenReady(new UrlLoader(holder, url));
        }
    }
}
