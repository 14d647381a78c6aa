/*
 * Permission callback that starts an image save through AppStorage once the storage grant is
 * known, or shows a No permission toast.
 */
package ui;

import android.os.Build;

import app.bridge.AppContainer;
import app.bridge.CaptureRequest;

public final class StoragePermissionCallback implements CaptureRequest {
    public final AppStorage storage;
    public final String url;
    public final String fileName;

    public StoragePermissionCallback(AppStorage storage, String url, String fileName) {
        this.storage = storage;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onResult(Object result) {
        Boolean granted = (Boolean) result;
        AppStorage st = storage;
        String url1 = url;
        String name1 = fileName;
        st.getClass();
        // From API 29 the grant is ignored, since that save path uses MediaStore. Below 29, the
        // Boolean must be non-null and true. url goes in the fileName slot because mode 1 reads
        // the image source from there.
        if (Build.VERSION.SDK_INT >= 29 || granted) {
            AppContainer.instance.execute(new SaveImageTask(st, url1, name1, 1), "[BMD] AppStorage");
            return;
        }
        st.showToast("No permission");
    }
}
