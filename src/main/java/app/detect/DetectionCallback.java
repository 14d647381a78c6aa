/*
 * Receives one request's results, elapsed milliseconds and an optional bitmap.
 */
package app.detect;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface DetectionCallback {
    void onResults(int requestId, ArrayList results, int elapsedMs, Bitmap bitmap);
}
