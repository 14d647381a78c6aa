package vixr.bermuda;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.startup.InitializationProvider;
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
        // The device creates the manifest's providers as the process starts (Robolectric doesn't):
        // androidx.startup's starts the process lifecycle that MyApplication observes.
        Robolectric.setupContentProvider(InitializationProvider.class, app.getPackageName() + ".androidx-startup");
        SpeechService speech = Robolectric.setupService(SpeechService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SpeechService.class), speech.onBind(new Intent(app, SpeechService.class)));
        intent.setComponent(new ComponentName(app, MainActivity.class));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        controller.setup();
        return controller;
    }

    /**
     * Starts the app, signs in with Google from the login screen, and lets the page load start;
     * the page itself doesn't run, so the test plays it through bridge() and runFirstScript.
     */
    public static MainActivity startWeb(String url) {
        MainActivity activity = launch(url).get();
        run(500);
        android.view.View login = activity.findViewById(com.linklemobile.linkle.R.id.google_login_custom_button);
        // A later start in the same JVM is still signed in: the app goes straight to the page.
        if (login != null) {
            login.performClick();
            signIn(activity);
        }
        run(500);
        return activity;
    }

    /** The page's web view. */
    public static WebView webView(MainActivity activity) {
        return (WebView) ((ViewGroup) activity.findViewById(com.linklemobile.linkle.R.id.webview_framelayout)).getChildAt(0);
    }

    /** The object the app registers on its web view as MyAndroid. */
    public static AndroidWebViewJavascriptInterface bridge(MainActivity activity) {
        return (AndroidWebViewJavascriptInterface) Shadows.shadowOf(webView(activity)).getJavascriptInterface("MyAndroid");
    }

    /** The last script the app handed to its web view. */
    public static String lastScript(MainActivity activity) {
        return Shadows.shadowOf(webView(activity)).getLastEvaluatedJavascript();
    }

    /** The device's Google sign-in screen: answers the sign-in intent the app started as signed in. */
    public static void signIn(MainActivity activity) {
        run(100);
        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        Shadows.shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, started.intent);
    }

    /**
     * The device's permission prompt: answers the app's last permission request, granting the
     * given permissions (the system then holds them) and denying the others it asked for.
     */
    public static String[] answerPermissions(Activity activity, String... granted) {
        run(100);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(activity).getLastRequestedPermission();
        java.util.List<String> grant = java.util.Arrays.asList(granted);
        int[] results = new int[asked.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant.contains(asked.requestedPermissions[i]) ? 0 : -1;
        }
        Shadows.shadowOf(activity.getApplication()).grantPermissions(granted);
        Intent data = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results);
        // As the system answers: through the activity's result dispatch, which also ends the request.
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "@android:requestPermissions:"),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, asked.requestCode),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(Intent.class, data),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(String.class, "answer"));
        run(100);
        return asked.requestedPermissions;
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
