package tasks;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.cloud.android.speech.SpeechService;

import ui.CloudSpeechRecognizer;

/**
 * Kind 2: the connection of a CloudSpeechRecognizer to the bound SpeechService. Once connected the
 * recognizer streams to the service and hears its results; a lost service ends the session.
 */
public final class TimeoutTask implements ServiceConnection {
    public final CloudSpeechRecognizer recognizer;
    public final int kind;

    public TimeoutTask(CloudSpeechRecognizer recognizer, int kind) {
        this.recognizer = recognizer;
        this.kind = kind;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        CloudSpeechRecognizer recognizer = this.recognizer;
        SpeechService service = SpeechService.from(binder);
        synchronized (recognizer) {
            recognizer.speechService = service;
            service.addListener(recognizer.sessionCallback);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        CloudSpeechRecognizer recognizer = this.recognizer;
        synchronized (recognizer) {
            recognizer.releaseSession();
            recognizer.speechService = null;
        }
    }
}
