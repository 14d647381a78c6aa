// Stand-in: library internals named only by unreached merged-dispatcher cases.
package insets;

import android.view.View;

public interface InsetsListener {
    WindowInsetsValue onApply(View view, WindowInsetsValue windowInsets);
}
