/*
 * Watches system settings for volume changes and reports mute state to the web side and the peer
 * connection session. restoreVolume points the volume keys at the routed stream and checks at
 * once, after 500 ms and after 2000 ms. checkVolume counts a volume at or below the stored
 * threshold as muted and reports only changes.
 */
package ui;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import app.bridge.AppContainer;
import app.bridge.ImageUtils;
import app.render.CameraTask;
import app.render.PeerConnectionSession;
import app.tasks.TaskRunner;
import vixr.bermuda.MainActivity;

public final class VolumeObserver extends ContentObserver {
    public static final Object lock = new Object();
    public final MainActivity activity;
    public final AudioManager audioManager;
    /**
     * Stream being watched, or -1 until a route is chosen. Stream 6 uses threshold slot 1; any
     * other stream uses slot 0.
     */
    public int lastStream = -1;
    /**
     * Mute thresholds per slot, starting at 1. A reading of 0 lowers that slot to 0 for good, so
     * after that only volume 0 counts as muted.
     */
    public final int[] volumes = {1, 1};
    public int streamIndex = -1;
    public boolean muted = false;
    /**
     * -1 unknown, 0 last reported muted, 1 last reported unmuted.
     */
    public int lastMuteState = -1;
    public final BluetoothReceiver receiver;

    public VolumeObserver(MainActivity mainActivity) {
        super(new Handler(Looper.getMainLooper()));
        this.activity = mainActivity;
        this.audioManager = (AudioManager) mainActivity.getSystemService("audio");
        this.receiver = new BluetoothReceiver(this);
    }

    public final void restoreVolume() {
        if (this.lastStream == -1) {
            return;
        }
        if (this.lastStream == 6) {
            this.streamIndex = 1;
        } else {
            this.streamIndex = 0;
        }
        this.activity.setVolumeControlStream(this.lastStream);
        checkVolume();
        try {
            TaskRunner runner = AppContainer.core;
            runner.schedule(new AudioTask(this, 1), 500L);
            runner.schedule(new AudioTask(this, 1), 2000L);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    @Override
    public final boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public final void onChange(boolean z) {
        checkVolume();
    }

    public final void checkVolume() {
        int streamVolume;
        if (this.lastStream == -1) {
            return;
        }
        int i = this.streamIndex;
        if (i == -1) {
            return;
        }
        try {
            streamVolume = this.audioManager.getStreamVolume(this.lastStream);
        } catch (Throwable e) {
            e.printStackTrace();
            ImageUtils.logException(e);
            return;
        }
        if (streamVolume == 0) {
            this.volumes[i] = 0;
        }
        String str = "AndroidHandler.OnMuteChange(";
        // Example: with threshold 1 and volume 1, the stream counts as muted. The session's camera
        // task gets false and OnMuteChange(true) is sent once. Raising the volume to 2 passes true
        // and sends OnMuteChange(false).
        if (streamVolume <= this.volumes[i]) {
            if (this.lastMuteState != 0) {
                PeerConnectionSession session = this.activity.sessionWorker;
                if (session != null) {
                    PeerConnectionSession.EXECUTOR.execute(new CameraTask(session, false, 0));
                }
                this.lastMuteState = 0;
                str = (str + "true") + ")";
            } else {
                str = null;
            }
        } else if (streamVolume > this.volumes[this.streamIndex] && this.lastMuteState != 1) {
            PeerConnectionSession session2 = this.activity.sessionWorker;
            if (session2 != null) {
                PeerConnectionSession.EXECUTOR.execute(new CameraTask(session2, true, 0));
            }
            this.lastMuteState = 1;
            str = (str + "false") + ")";
        } else {
            str = null;
        }
        if (str != null) {
            BridgeHolder.bridge.send(str, false);
        }
    }
}
