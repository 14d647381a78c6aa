/*
 * Shows a "Saved" toast through AppStorage when the media scanner finishes, whatever path or URI
 * it reports.
 */
package ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public final AppStorage storage;

    public MediaScanListener(AppStorage storage) {
        this.storage = storage;
    }

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        storage.showToast("Saved");
    }
}
