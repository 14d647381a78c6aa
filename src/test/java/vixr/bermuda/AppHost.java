package vixr.bermuda;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.google.cloud.android.speech.SpeechService;
import java.util.concurrent.TimeUnit;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * Robolectric as the device the app starts on: a WebView package is installed, bound services
 * answer with their binder (Robolectric doesn't bind them itself), and the launcher activity is
 * started through the manifest with a launcher intent.
 */
public final class AppHost {
    private AppHost() {
    }

    /** Starts the app with DEBUG_URL set to url (null leaves the setting alone). */
    public static ActivityController<MainActivity> launch(String url) {
        return launch(url, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    public static ActivityController<MainActivity> launch(String url, Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.google.android.webview";
        webView.versionName = "120.0.6099.230";
        Shadows.shadowOf(app.getPackageManager()).installPackage(webView);
        if (url != null) {
            app.getSharedPreferences(app.getPackageName() + "_preferences", Context.MODE_PRIVATE)
                    .edit().putString("DEBUG_URL", url).commit();
        }
        SpeechService speech = Robolectric.setupService(SpeechService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeechService.class), speech.onBind(new Intent(app, SpeechService.class)));
        intent.setComponent(new ComponentName(app, MainActivity.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        return controller;
    }

    /** The device's Google sign-in screen: answers the sign-in intent the app started as signed in. */
    public static void signIn(MainActivity activity) {
        run(100);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
    }

    /** Runs the main looper for the given time, letting background work hand results back. */
    public static void run(long millis) {
        for (long done = 0; done < millis; done += 100) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
