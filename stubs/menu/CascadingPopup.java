// Stand-in: library internals named only by unreached merged-dispatcher cases.
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class CascadingPopup {
    public Handler handler = new Handler(Looper.getMainLooper());
    public List menuInfos = new ArrayList();
}
