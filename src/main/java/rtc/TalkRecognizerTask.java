package rtc;

import app.render.PeerConnectionSession;
import ui.VoiceActivityDetector;

/**
 * Switches the talk detection of the call session on or off, with the level threshold, the number
 * of sample blocks looked at while silent (interval) and while talking (duration). Runs on the
 * session's executor, where the detector is fed.
 */
public final class TalkRecognizerTask implements Runnable {
    public final PeerConnectionSession session;
    public final boolean enabled;
    public final float threshold;
    public final int interval;
    public final int duration;

    public TalkRecognizerTask(PeerConnectionSession session, boolean enabled, float threshold, int interval, int duration) {
        this.session = session;
        this.enabled = enabled;
        this.threshold = threshold;
        this.interval = interval;
        this.duration = duration;
    }

    @Override
    public void run() {
        VoiceActivityDetector detector = this.session.voiceDetector;
        detector.threshold = this.threshold;
        detector.sampleCount = this.interval;
        detector.bufferSize = this.duration;
        if (detector.samples != null) {
            detector.samples.clear();
        }
        detector.talking = false;
        detector.active = this.enabled;
    }
}
