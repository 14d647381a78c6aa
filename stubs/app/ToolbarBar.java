// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app;

import android.view.Window;

public class ToolbarBar {
    public Window.Callback windowCallback;
}
