package ui;

import app.bridge.CaptureRequest;

/**
 * Waits for the file-read permission that the picker needs below API 29. Granted, the picker is
 * launched as asked; denied, the page hears that nothing was picked.
 */
public final class LaunchPickerRunnable implements CaptureRequest {
    public final ImagePicker picker;
    public final String mimeType;
    public final boolean useCameraLauncher;

    public LaunchPickerRunnable(ImagePicker picker, String mimeType, boolean useCameraLauncher) {
        this.picker = picker;
        this.mimeType = mimeType;
        this.useCameraLauncher = useCameraLauncher;
    }

    @Override
    public final void onResult(Object result) {
        if (Boolean.TRUE.equals(result)) {
            this.picker.launchPicker(this.mimeType, this.useCameraLauncher);
        } else {
            this.picker.notifyImageUpdated(null);
            ImagePicker.onChosenFile(null);
        }
    }
}
