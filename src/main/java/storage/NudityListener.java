package storage;

import android.graphics.Bitmap;

import app.detect.DetectionCallback;

import java.util.ArrayList;

/**
 * The running nudity detector's listener (startNudityDetector). No line of the app says what is
 * done with the results on the call video, so they are taken and nothing more.
 */
public final class NudityListener implements DetectionCallback {
    @Override
    public void onResults(int requestId, ArrayList results, int elapsedMs, Bitmap bitmap) {
    }
}
