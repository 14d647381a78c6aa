/*
 * Small AppStorage job chosen by kind. Kind 0 deletes an app-private file named by message. Any
 * other kind shows message as a short toast that replaces the previous one.
 */
package ui;

import android.widget.Toast;

public final class ToastOrDeleteTask implements Runnable {
    public final AppStorage storage;
    public final String message;
    public final int kind;

    public ToastOrDeleteTask(AppStorage storage, String message, int kind) {
        this.kind = kind;
        this.storage = storage;
        this.message = message;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                AppStorage st = storage;
                String name = message;
                try {
                    // Errors are swallowed, so a missing file or a failed delete passes silently.
                    st.context.deleteFile(name);
                } catch (Throwable e) {
                }
                break;
            }
            default: {
                final AppStorage self = storage;
                final String msg = message;
                try {
                    Object lock = self.lock;
                    // Holding AppStorage's lock while cancelling and replacing keeps a single
                    // toast tracked in self.toast; duration 0 is LENGTH_SHORT.
                    synchronized (lock) {
                        if (self.toast != null) {
                            self.toast.cancel();
                        }
                        self.toast = Toast.makeText(self.context, msg, 0);
                        self.toast.show();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }
        }
    }
}
