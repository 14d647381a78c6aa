// Stand-in for SpeechService of Google's Cloud Speech Android sample: a bound Service that streams
// microphone audio to Cloud Speech over gRPC and tells its listeners the recognized text. Plain:
// no network; startRecognizing opens a RequestStream that takes the audio and recognizes nothing,
// so listeners hear nothing unless a test calls them.
package com.google.cloud.android.speech;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Date;

import stream.RequestStream;

public class SpeechService extends Service {
    public interface Listener {
        void onSpeechRecognized(String text, boolean isFinal);
    }

    public final ArrayList<Listener> listeners = new ArrayList<>();
    public RequestStream requestStream;
    private final IBinder binder = new SpeechBinder();
    private String accessToken;
    private Date expirationTime;

    public static SpeechService from(IBinder binder) {
        return ((SpeechBinder) binder).getService();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setAccessToken(String accessToken, Date expirationTime) {
        this.accessToken = accessToken;
        this.expirationTime = expirationTime;
    }

    public void startRecognizing(int sampleRate, String languageCode) {
        if (accessToken == null) {
            return;
        }
        requestStream = new RequestStream();
    }

    @Override
    public void onDestroy() {
        if (requestStream != null) {
            requestStream.finish();
            requestStream = null;
        }
        super.onDestroy();
    }

    private class SpeechBinder extends Binder {
        SpeechService getService() {
            return SpeechService.this;
        }
    }
}
