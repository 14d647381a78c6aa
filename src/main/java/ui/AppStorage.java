package ui;

import android.content.Context;
import android.widget.Toast;

import app.bridge.AppContainer;
import app.dispatch.DeferredCall;
import app.tasks.TaskRunner;

import java.util.ArrayList;
import java.util.concurrent.Future;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

public final class AppStorage {
    /**
     * The last three groups are greedy, so extra underscores land in the first of them. For
     * example, bmd_1_2_a_b_c_d gives 1, 2, a_b, c, d.
     */
    public static final Pattern BMD_PATTERN = Pattern.compile("^bmd_(\\d+)_(\\d+)_(.+)_(.+)_(.+)");
    public final TaskRunner core;
    public final Context mContext;
    public final ArrayList pendingFiles = new ArrayList();
    public final CRC32 crc = new CRC32();
    public final Future flushFuture;
    public Toast toast;
    public final Object lock = new Object();

    public AppStorage(MainActivity mainActivity, TaskRunner core) {
        this.mContext = mainActivity.getApplicationContext();
        if (this.mContext == null) {
            okhttp3.internal.http2.a_2.h("mContext == null");
            throw null;
        }
        this.core = core;
        // This job starts at construction. deleteFile waits for it before touching pendingFiles.
        this.flushFuture = AppContainer.core.submit(new DeferredCall(this, 9));
    }

    public final synchronized void flush() {
    }

    public final void deleteFile(String fileName) {
        if (fileName != null) {
            // Blocks the caller until the startup job is done. A null name does nothing.
            TaskRunner.await(flushFuture);
            synchronized (this) {
                this.pendingFiles.remove(fileName);
                AppContainer.core.execute(new ToastOrDeleteTask(this, fileName, 0), "[BMD] AppStorage");
            }
        }
    }

    public final void showToast(String s) {
        // The toast is always shown from the main thread.
        MyApplication.runOnMainThread(new ToastOrDeleteTask(this, s, 1));
    }
}
