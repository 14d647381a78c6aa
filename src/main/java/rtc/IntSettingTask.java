package rtc;

import app.render.PeerConnectionSession;
import app.render.SenderPeer;

/**
 * A setting of the call session from the page, run on the session's executor: kind 0 the video
 * bitrate cap in kbps (kept for a sender made later), kind 1 the camera's exposure compensation.
 */
public final class IntSettingTask implements Runnable {
    public final PeerConnectionSession session;
    public final int value;
    public final int kind;

    public IntSettingTask(PeerConnectionSession session, int value, int kind) {
        this.session = session;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        PeerConnectionSession session = this.session;
        if (session.disposed) {
            return;
        }
        switch (this.kind) {
            case 0: {
                session.initialDelay = this.value;
                SenderPeer sender = session.session;
                if (sender != null) {
                    sender.bitrateKbps = this.value;
                    sender.setMaxBitrate(this.value);
                }
                return;
            }
            default:
                session.capturer.setExposureCompensation(this.value);
                return;
        }
    }
}
