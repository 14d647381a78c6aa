/*
 * Runnable that passes a picked Uri to ImagePicker.handlePickedUri with a code chosen by kind;
 * UriResultCallback creates it with kind 0 for video accept types and 1 otherwise.
 */
package ui;

import android.net.Uri;

public final class UriUploadTask implements Runnable {
    public final int kind;
    public final ImagePicker owner;
    public final Uri uri;

    public UriUploadTask(ImagePicker p_, Uri u_, int k_) {
        this.kind = k_;
        this.owner = p_;
        this.uri = u_;
    }

    @Override
    public final void run() {
        // Kind 0 passes 1002 and every other kind passes 1000 to handlePickedUri.
        switch (this.kind) {
            case 0:
                Uri imgUri = this.uri;
                owner.handlePickedUri(imgUri, 1002);
                break;
            default:
                Uri u = this.uri;
                owner.handlePickedUri(u, 1000);
                break;
        }
    }
}
