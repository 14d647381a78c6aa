// Stand-in: library internals named only by unreached merged-dispatcher cases.
package androidx.cardview.widget;

import android.graphics.Rect;

public class CardView {
    public final Rect c = new Rect();
    public final Rect d = new Rect();

    public static void a(CardView cardView, int left, int top, int right, int bottom) {
    }
}
