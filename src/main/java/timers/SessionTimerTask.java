package timers;

import java.util.TimerTask;

import ui.BridgeHolder;
import ui.CloudSpeechRecognizer;

/**
 * Kind 2: the recognizer's session has reached its time limit. The latest interim text (or null)
 * goes to the page as the final result, and the session ends.
 */
public final class SessionTimerTask extends TimerTask {
    public final CloudSpeechRecognizer recognizer;
    public final int kind;

    public SessionTimerTask(CloudSpeechRecognizer recognizer, int kind) {
        this.recognizer = recognizer;
        this.kind = kind;
    }

    @Override
    public void run() {
        CloudSpeechRecognizer recognizer = this.recognizer;
        synchronized (recognizer) {
            if (!recognizer.recognizing) {
                return;
            }
            String text = recognizer.tokenValue;
            String argument = text == null ? "null"
                    : "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
            BridgeHolder.bridge.evaluate("AndroidHandler.OnSpeechDetected(" + argument + ")", false);
            recognizer.releaseSession();
        }
    }
}
