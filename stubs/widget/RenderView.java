// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

import android.graphics.Rect;
import android.view.View;

public class RenderView {
    public View anchorView;
    public Rect visibleRect = new Rect();

    public void show() {
    }

    public void update() {
    }

    public void dismiss() {
    }
}
