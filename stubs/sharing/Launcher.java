// Stand-in: library internals named only by unreached merged-dispatcher cases.
package sharing;

import android.content.Context;
import android.content.Intent;

public class Launcher {
    public static void launch(Context context, Intent intent) {
        context.startActivity(intent);
    }
}
