// Stand-in: library internals named only by unreached merged-dispatcher cases.
package v0;

import android.view.View;

public interface InsetsListener {
    WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets);
}
