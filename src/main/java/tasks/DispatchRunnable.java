package tasks;

import android.net.Uri;

import java.util.List;

import ui.ImagePicker;

/**
 * A background step chosen by kind.
 * 23: the items picked in the multiple photo picker (arg, a list of Uri) are handed to the image
 *     picker one after the other, as video (request code 1002) or image (1000) by its accept type.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public DispatchRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    /** The form an unreached case of ui.bridge.Bridge builds (menu hover, kind 14); it runs nothing. */
    public DispatchRunnable(Object target, Object arg, Object item, Object menu, int kind, boolean flag) {
        this(kind, target, arg);
    }

    @Override
    public final void run() {
        switch (kind) {
            case 23: {
                ImagePicker picker = (ImagePicker) target;
                int requestCode = picker.mimeType.contains("video") ? 1002 : 1000;
                for (Object uri : (List) arg) {
                    picker.handlePickedUri((Uri) uri, requestCode);
                }
                return;
            }
            default:
                return;
        }
    }
}
