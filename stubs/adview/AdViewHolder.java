// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adview;

public class AdViewHolder {
    public AdWebView webView;

    public static class AdWebView {
        public void zzI() {
        }
    }
}
