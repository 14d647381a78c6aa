/*
 * When a movie finishes playing, sends OnMoviePlay('end') to the web side, then queues a follow-up
 * call for this listener on the activity's UI thread.
 */
package ui;

import android.media.MediaPlayer;

import app.util.DeferredCall;
import vixr.bermuda.MainActivity;

public final class MovieCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MainActivity activity;

    public MovieCompletionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        BridgeHolder.bridge.send("AndroidHandler.OnMoviePlay('end')", false);
        activity.runOnUiThread(new DeferredCall(this, 16));
    }
}
