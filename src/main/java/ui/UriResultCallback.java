/*
 * Activity-result callback for media picking. Kind 0 handles a single Uri and any other kind
 * handles a list. A null or empty result clears the picker's image and reports null through
 * onChosenFile. Otherwise work is posted to AppContainer: single Uris as a UriUploadTask, video or
 * not by the picker's mimeType, and lists as a DispatchRunnable.
 */
package ui;

import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

import java.util.List;
import java.util.Objects;

import app.bridge.AppContainer;
import tasks.DispatchRunnable;

public final class UriResultCallback implements ActivityResultCallback {
    public final int kind;
    public final ImagePicker picker;

    public UriResultCallback(ImagePicker picker, int kind) {
        this.kind = kind;
        this.picker = picker;
    }

    @Override
    public final void onActivityResult(Object object) {
        // Kind must match the contract the callback was registered with, since the result is cast
        // to Uri or List without a check.
        switch (this.kind) {
            case 0:
                {
                    Uri uri = (Uri) object;
                    Objects.toString(uri);
                    ImagePicker imagePicker = this.picker;
                    String acceptType = imagePicker.mimeType;
                    // A null Uri means the user picked nothing; the picker is cleared and the page
                    // told so at once.
                    if (uri == null) {
                        imagePicker.notifyImageUpdated(null);
                        ImagePicker.onChosenFile(null);
                    } else if (acceptType.contains("video")) {
                        // Posting moves the Uri handling off this callback to AppContainer.
                        AppContainer.instance.post(new UriUploadTask(imagePicker, uri, 0), null);
                    } else {
                        AppContainer.instance.post(new UriUploadTask(imagePicker, uri, 1), null);
                    }
                    return;
                }
            default:
                {
                    List list = (List) object;
                    Objects.toString(list);
                    ImagePicker imagePicker = this.picker;
                    // An empty list is treated like a cancel, the same as a null one.
                    if (list != null && !list.isEmpty()) {
                        AppContainer.instance.post(new DispatchRunnable(23, imagePicker, list), null);
                    } else {
                        imagePicker.notifyImageUpdated(null);
                        ImagePicker.onChosenFile(null);
                    }
                    return;
                }
        }
    }
}
