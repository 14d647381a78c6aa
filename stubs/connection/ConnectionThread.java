// Stand-in: library internals named only by unreached merged-dispatcher cases.
package connection;

import android.content.Context;

public class ConnectionThread extends Thread {
    public ConnectionThread(ConnectionSource source, Context context, String audience) {
    }
}
