package ui;

import android.net.Uri;

import j$.util.Objects;

import java.util.List;

import app.core.BackgroundTask;
import result.ResultCallback;
import tasks.DispatchRunnable;

public final class UriResultCallback implements ResultCallback {
    public final int kind;
    public final ImagePicker picker;

    public UriResultCallback(ImagePicker picker, int kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final void onResult(Object object) {
        // Kind 0 receives a single Uri; any other kind receives a List of picked items.
        switch (this.kind) {
            case 0:
                {
                    Uri uri = (Uri) object;
                    Objects.toString(uri);
                    ImagePicker imagePicker = this.picker;
                    String acceptType = imagePicker.acceptType;
                    // A null Uri means nothing was picked, so the pending result is cleared and
                    // null is reported.
                    if (uri == null) {
                        imagePicker.setPendingResult(null);
                        ImagePicker.notifyPickResult(null);
                    } else if (acceptType.contains("video")) {
                        BackgroundTask.instance.post(new UriUploadTask(imagePicker, uri, 0), null);
                    } else {
                        BackgroundTask.instance.post(new UriUploadTask(imagePicker, uri, 1), null);
                    }
                    return;
                }
            default:
                {
                    List list = (List) object;
                    Objects.toString(list);
                    ImagePicker imagePicker = this.picker;
                    // A null list and an empty list are both handled as a cancelled pick.
                    if (list != null && !list.isEmpty()) {
                        BackgroundTask.instance.post(new DispatchRunnable(23, imagePicker, list), null);
                    } else {
                        imagePicker.setPendingResult(null);
                        ImagePicker.notifyPickResult(null);
                    }
                    return;
                }
        }
    }
}
