package vixr.bermuda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import com.google.cloud.android.speech.SpeechService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.webrtc.MediaConstraints;
import org.webrtc.audio.JavaAudioDeviceModule;

/**
 * Job 19, speech: the device's speech recognizer, the cloud recognizer fed with the call's
 * microphone samples, talk detection and the call's sound filters.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PageLog.class)
public class SpeechJobTest {
    private MainActivity activity;
    private AndroidWebViewJavascriptInterface bridge;

    private void start() {
        activity = AppHost.startWeb("https://localhost:8443/");
        bridge = AppHost.bridge(activity);
        bridge.runFirstScript("first");
        PageLog.until(() -> activity.sessionWorker != null);
    }

    private static String ask(String cb, Runnable call) {
        int before = PageLog.all(cb + "(").size();
        call.run();
        PageLog.until(() -> PageLog.all(cb + "(").size() > before);
        List<String> answers = PageLog.all(cb + "(");
        return answers.get(answers.size() - 1);
    }

    private static String lastOf(String prefix) {
        List<String> found = PageLog.all(prefix);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The call's microphone: blocks of 16-bit samples at the given level, every 10 ms while running. */
    private static final class Microphone extends Thread {
        final JavaAudioDeviceModule.SamplesReadyCallback callback;
        volatile byte level;
        volatile boolean running = true;

        Microphone(MainActivity activity, int level) {
            this.callback = activity.sessionWorker.audioDeviceModule.samplesReadyCallback;
            this.level = (byte) level;
            start();
        }

        @Override
        public void run() {
            while (running) {
                byte[] data = new byte[320];
                for (int i = 1; i < data.length; i += 2) {
                    data[i] = level;
                }
                callback.onWebRtcAudioRecordSamplesReady(new JavaAudioDeviceModule.AudioSamples(2, 1, 16000, data));
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of(text)));
        return bundle;
    }

    @Test
    public void deviceRecognizerHandsTheSpeechToThePage() {
        ResolveInfo service = new ResolveInfo();
        service.serviceInfo = new ServiceInfo();
        service.serviceInfo.packageName = "com.example.recognizer";
        service.serviceInfo.name = "com.example.recognizer.Service";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), service);
        start();

        bridge.startSpeechRecognizer("ko-KR", 0);
        AppHost.run(100);
        ShadowSpeechRecognizer recognizer = Shadows.shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertEquals("ko-KR", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals("level('-1.0')", ask("level", () -> bridge.getSpeechRecognizerAudioLevel("level")));
        recognizer.triggerOnReadyForSpeech(new Bundle());
        recognizer.triggerOnRmsChanged(4.0F);
        assertEquals("level('0.5')", ask("level", () -> bridge.getSpeechRecognizerAudioLevel("level")));
        recognizer.triggerOnPartialResults(results("it's"));
        assertEquals("AndroidHandler.OnIntermediateSpeechDetected('it\\'s')", lastOf("AndroidHandler.OnIntermediate"));
        recognizer.triggerOnResults(results("it's me"));
        assertEquals("AndroidHandler.OnSpeechDetected('it\\'s me')", lastOf("AndroidHandler.OnSpeechDetected"));

        // In running mode the recognizer listens again after each result.
        bridge.setSpeechRecognizeRunningMode(true);
        Intent first = recognizer.getLastRecognizerIntent();
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals("AndroidHandler.OnSpeechDetected(null)", lastOf("AndroidHandler.OnSpeechDetected"));
        assertNotSame(first, recognizer.getLastRecognizerIntent());

        bridge.cancelSpeechRecognizer();
        AppHost.run(100);
        assertTrue(recognizer.isDestroyed());
        assertEquals("level('-1.0')", ask("level", () -> bridge.getSpeechRecognizerAudioLevel("level")));
        assertEquals("locales(null)", ask("locales", () -> bridge.getSpeechRecognizerSupportedLocales("locales")));
    }

    @Test
    public void cloudRecognizerStreamsTheCallAudioUntilTheFinalResult() {
        start();
        SpeechService service = activity.speechManager.speechService;
        assertNotNull(service);
        Microphone microphone = new Microphone(activity, 1);
        try {
            bridge.startCloudSpeechRecognizer("token-1", System.currentTimeMillis() + 3600000L, "en-US", 10000);
            assertNotNull(service.requestStream);
            PageLog.until(() -> activity.speechManager.audioLevel > 0);
            String level = ask("level", () -> bridge.getSpeechRecognizerAudioLevel("level"));
            assertTrue(level, Float.parseFloat(level.substring(7, level.length() - 2)) > 0);
            assertTrue(ask("locales", () -> bridge.getSpeechRecognizerSupportedLocales("locales")).contains("ko-KR"));

            new ArrayList<>(service.listeners).forEach(listener -> listener.onSpeechRecognized("hel", false));
            AppHost.run(100);
            assertEquals("AndroidHandler.OnIntermediateSpeechDetected('hel')", lastOf("AndroidHandler.OnIntermediate"));
            new ArrayList<>(service.listeners).forEach(listener -> listener.onSpeechRecognized("hello", true));
            AppHost.run(100);
            assertEquals("AndroidHandler.OnSpeechDetected('hello')", lastOf("AndroidHandler.OnSpeechDetected"));
            assertNull(service.requestStream);

            // At its time limit a session ends with the last text heard.
            bridge.startCloudSpeechRecognizer("token-1", System.currentTimeMillis() + 3600000L, "en-US", 300);
            new ArrayList<>(service.listeners).forEach(listener -> listener.onSpeechRecognized("good", false));
            PageLog.until(() -> "AndroidHandler.OnSpeechDetected('good')".equals(lastOf("AndroidHandler.OnSpeechDetected")));
            assertNull(service.requestStream);

            // A cancelled session hears nothing more.
            bridge.startCloudSpeechRecognizer("token-1", System.currentTimeMillis() + 3600000L, "en-US", 10000);
            bridge.cancelSpeechRecognizer();
            assertNull(service.requestStream);
            int heard = PageLog.all("AndroidHandler.OnSpeechDetected").size();
            new ArrayList<>(service.listeners).forEach(listener -> listener.onSpeechRecognized("late", true));
            AppHost.run(100);
            assertEquals(heard, PageLog.all("AndroidHandler.OnSpeechDetected").size());
        } finally {
            microphone.running = false;
        }
    }

    @Test
    public void talkDetectionAndSoundFiltersWorkOnTheCall() {
        start();
        Microphone microphone = new Microphone(activity, 0);
        try {
            bridge.setTalkRecognizer(true, 0.5F, 3, 5);
            microphone.level = 1;
            PageLog.until(() -> "AndroidHandler.OnTalkDetected(true)".equals(lastOf("AndroidHandler.OnTalkDetected")));
            microphone.level = 0;
            PageLog.until(() -> "AndroidHandler.OnTalkDetected(false)".equals(lastOf("AndroidHandler.OnTalkDetected")));
            bridge.setTalkRecognizer(false, 0.5F, 3, 5);
            int heard = PageLog.all("AndroidHandler.OnTalkDetected").size();
            microphone.level = 1;
            AppHost.run(300);
            assertEquals(heard, PageLog.all("AndroidHandler.OnTalkDetected").size());
        } finally {
            microphone.running = false;
        }

        bridge.setSoundFilter("googNoiseSuppression", true);
        bridge.setSoundFilter("unknownFilter", true);
        PageLog.until(() -> constraint("googNoiseSuppression").equals("true"));
        assertEquals("", constraint("unknownFilter"));
        assertEquals("false", constraint("googHighpassFilter"));
    }

    private String constraint(String key) {
        for (MediaConstraints.KeyValuePair pair : new ArrayList<>(activity.sessionWorker.audioConstraints.mandatory)) {
            if (pair.getKey().equals(key)) {
                return pair.getValue();
            }
        }
        return "";
    }
}
