// Stand-in: library internals named only by unreached merged-dispatcher cases.
package adsclient;

import android.view.ViewGroup;

public class AdViewHolder {
    public ViewGroup container;
}
