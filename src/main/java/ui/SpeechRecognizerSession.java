package ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

import vixr.bermuda.MainActivity;

/**
 * One on-device speech recognition session (android.speech.SpeechRecognizer) in the given
 * language. Interim results go to the page as OnIntermediateSpeechDetected, the final one as
 * OnSpeechDetected (null when nothing was recognized); with SpeechSettings.runningMode the
 * recognizer listens again after each final result. The recognizer lives on the handler's (main)
 * thread; getLevel is the input level in 0..1, -1 before any audio.
 */
public final class SpeechRecognizerSession implements RecognitionListener {
    public final MainActivity activity;
    public final Handler handler;
    public final String language;
    public final int mode;
    public SpeechRecognizer recognizer;
    public volatile float level = -1.0F;
    public volatile boolean finished;

    public SpeechRecognizerSession(MainActivity activity, Handler handler, String language, int mode) {
        this.activity = activity;
        this.handler = handler;
        this.language = language;
        this.mode = mode;
    }

    /** False when the device has no recognition service or there is no handler to run it on. */
    public boolean start() {
        if (this.handler == null || !SpeechRecognizer.isRecognitionAvailable(this.activity)) {
            return false;
        }
        this.handler.post(() -> {
            if (this.finished) {
                return;
            }
            this.recognizer = SpeechRecognizer.createSpeechRecognizer(this.activity);
            this.recognizer.setRecognitionListener(this);
            listen();
        });
        return true;
    }

    private void listen() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        if (this.language != null) {
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, this.language);
        }
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        this.recognizer.startListening(intent);
    }

    public float getLevel() {
        return this.level;
    }

    public void cancel() {
        this.finished = true;
        this.handler.post(() -> {
            if (this.recognizer != null) {
                this.recognizer.cancel();
            }
        });
    }

    public void release() {
        this.finished = true;
        this.handler.post(() -> {
            if (this.recognizer != null) {
                this.recognizer.destroy();
                this.recognizer = null;
            }
        });
    }

    private static String firstResult(Bundle results) {
        ArrayList<String> texts = results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        return texts == null || texts.isEmpty() ? null : texts.get(0);
    }

    private static String argument(String text) {
        return text == null ? "null" : "'" + text.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    private void finish(String text) {
        if (this.finished) {
            return;
        }
        BridgeHolder.bridge.evaluate("AndroidHandler.OnSpeechDetected(" + argument(text) + ")", false);
        if (SpeechSettings.runningMode && this.recognizer != null) {
            listen();
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        this.level = 0.0F;
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
        // rmsdB runs from about -2 (silence) to 10 (loud speech).
        this.level = Math.max(0.0F, Math.min(1.0F, (rmsdB + 2.0F) / 12.0F));
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onError(int error) {
        finish(null);
    }

    @Override
    public void onResults(Bundle results) {
        finish(firstResult(results));
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
        String text = firstResult(partialResults);
        if (text != null && !this.finished) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnIntermediateSpeechDetected(" + argument(text) + ")", false);
        }
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }
}
