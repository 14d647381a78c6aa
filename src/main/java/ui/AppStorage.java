/*
 * Holds storage state tied to the application context: a list of keys filled by a load job
 * submitted at construction, a toast slot and a filename pattern. removeItem blocks until that
 * load job finishes. It then removes the name under the object's monitor and queues a follow-up
 * task on the core executor. showToast posts a toast task to the main thread.
 */
package ui;

import android.content.Context;
import android.widget.Toast;

import app.bridge.AppContainer;
import app.service.ServiceHub;
import app.tasks.TaskRunner;
import app.util.DeferredCall;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class AppStorage {
    /**
     * Matches names that start with bmd_ followed by two numeric groups and three more
     * underscore-separated groups. For example, bmd_12_34_a_b_c gives 12, 34, a, b and c.
     */
    public static final Pattern ROOM_FILE_PATTERN = Pattern.compile("^bmd_(\\d+)_(\\d+)_(.+)_(.+)_(.+)");
    public final ServiceHub permissions;
    public final Context context;
    public final ArrayList keys = new ArrayList();
    public final CRC32 crc = new CRC32();
    public final Future loadFuture;
    public Toast toast;
    public final Object lock = new Object();

    public AppStorage(MainActivity mainActivity, ServiceHub permissions) {
        this.context = mainActivity.getApplicationContext();
        if (this.context == null) {
            throw new IllegalStateException("mContext == null");
        }
        this.permissions = permissions;
        // This job starts at construction. removeItem waits for it before touching keys.
        this.loadFuture = AppContainer.core.submit(new DeferredCall(this, 9));
    }

    public final synchronized void release() {
    }

    public final void removeItem(String fileName) {
        if (fileName != null) {
            TaskRunner.await(loadFuture);
            synchronized (this) {
                this.keys.remove(fileName);
                AppContainer.core.execute(new ToastOrDeleteTask(this, fileName, 0), "[BMD] AppStorage");
            }
        }
    }

    public final void showToast(String s) {
        MyApplication.runOnMainThread(new ToastOrDeleteTask(this, s, 1));
    }
}
