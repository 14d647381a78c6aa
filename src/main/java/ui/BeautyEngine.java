package ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.speech.RecognizerIntent;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.bridge.ImageUtils;

/**
 * The languages of the device's own speech recognizer, for the page (getSpeechRecognizerSupportedLocales
 * without the cloud speech service). The recognizer answers an ordered broadcast; its answer is
 * awaited at most two seconds. The result is a JSON array of locale tags, or null when the device
 * has no recognizer or it does not answer in time.
 */
public final class BeautyEngine {
    private static HandlerThread resultThread;

    public static String getSupportedLanguages(Activity activity) {
        try {
            Intent intent = RecognizerIntent.getVoiceDetailsIntent(activity);
            if (intent == null) {
                return null;
            }
            final CountDownLatch done = new CountDownLatch(1);
            final ArrayList<String> languages = new ArrayList<>();
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent result) {
                    Bundle extras = getResultExtras(true);
                    ArrayList<String> supported = extras.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
                    if (supported != null) {
                        languages.addAll(supported);
                    }
                    done.countDown();
                }
            };
            // The answer comes on a thread of its own, so a main thread that waits for the
            // activity's lock cannot hold it up.
            activity.sendOrderedBroadcast(intent, null, receiver, new Handler(looper()), Activity.RESULT_OK, null, null);
            if (!done.await(2, TimeUnit.SECONDS)) {
                return null;
            }
            return new JSONArray(languages).toString();
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return null;
        }
    }

    private static synchronized android.os.Looper looper() {
        if (resultThread == null) {
            resultThread = new HandlerThread("[BMD] SpeechLanguages");
            resultThread.start();
        }
        return resultThread.getLooper();
    }
}
