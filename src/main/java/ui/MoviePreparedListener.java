/*
 * When the media player is prepared, sends OnMoviePlay('prepared') to the web side, then queues a
 * follow-up call for this listener on the activity's UI thread.
 */
package ui;

import android.media.MediaPlayer;

import app.util.DeferredCall;
import vixr.bermuda.MainActivity;

public final class MoviePreparedListener implements MediaPlayer.OnPreparedListener {
    public final MainActivity activity;

    public MoviePreparedListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        BridgeHolder.bridge.send("AndroidHandler.OnMoviePlay('prepared')", false);
        activity.runOnUiThread(new DeferredCall(this, 15));
    }
}
