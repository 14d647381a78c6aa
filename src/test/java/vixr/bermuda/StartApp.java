package vixr.bermuda;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import androidx.fragment.app.Fragment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The README's start command: starts the app under Robolectric and prints what it shows.
 * mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Durl=https://...]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        if (Boolean.getBoolean("log")) {
            ShadowLog.stream = System.out;
        }
        MainActivity activity = AppHost.launch(System.getProperty("url", "https://localhost:8443/")).get();
        print("after start", activity);
        AppHost.run(3000);
        print("after 3 s", activity);
        View agree = activity.findViewById(com.linklemobile.linkle.R.id.agreement_button);
        if (agree != null && agree.isShown()) {
            // A new user: checks all the agreement's rows (marketing too) and agrees.
            activity.findViewById(com.linklemobile.linkle.R.id.all_agreement_textview).performClick();
            agree.performClick();
            print("after checking all the agreement's rows and agreeing", activity);
        }
        View google = activity.findViewById(com.linklemobile.linkle.R.id.google_login_custom_button);
        if (google != null && google.isShown()) {
            google.performClick();
            AppHost.signIn(activity);
            AppHost.run(3000);
            print("after the Google login button and the sign-in screen, 3 s", activity);
        }
    }

    private static void print(String when, MainActivity activity) {
        System.out.println("== " + when);
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            View view = fragment.getView();
            System.out.println("fragment " + fragment.getClass().getSimpleName()
                    + (view == null ? " (no view)" : view.isShown() ? " (shown)" : " (hidden)"));
        }
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof WebView) {
            ShadowWebView web = Shadows.shadowOf((WebView) view);
            System.out.println(indent + "  url: " + web.getLastLoadedUrl());
            System.out.println(indent + "  MyAndroid: " + web.getJavascriptInterface("MyAndroid"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
