// Stand-in: library internals named only by unreached merged-dispatcher cases.
package y2;

import android.net.Uri;
import android.webkit.WebView;

import z2.e_2;

public interface d_2 {
    void onPostMessage(WebView view, c_2 message, Uri sourceOrigin, boolean isMainFrame, e_2 replyProxy);
}
