// Stand-in: library internals named only by unreached merged-dispatcher cases.
package app.worker;

import android.content.Context;

public class ContextProvider {
    public Context context;
}
