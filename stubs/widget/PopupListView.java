// Stand-in: library internals named only by unreached merged-dispatcher cases.
package widget;

import android.content.Context;
import android.view.View;

public class PopupListView extends View {
    public PopupListView(Context context) {
        super(context);
    }
}
