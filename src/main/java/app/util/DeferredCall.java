package app.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import app.bridge.ImageUtils;
import app.font.ResourceAdapter;
import app.chat.core.TaggedDelegate;
import app.timing.TimeoutMonitor;
import com.linklemobile.linkle.R;

import ui.AppCallbackHandler;
import ui.AppStorage;
import ui.BridgeHolder;
import ui.GoogleBilling;
import ui.ImagePicker;
import ui.LocationHelper;
import ui.MovieCompletionListener;
import ui.MoviePreparedListener;
import ui.SplashFragment;
import ui.ThrottledAudioController;
import vixr.bermuda.MainActivity;

/**
 * A step run later, chosen by kind; target is what the step works on.
 * 14: the login check (a TaggedDelegate holding MainActivity) has finished: once the activity has
 *     its web view, the web load starts.
 * 17: a TimeoutMonitor's time is up.
 * 18: the application (a Context) warms up the WebView provider in the background.
 * 10: remote config has answered a GoogleBilling's fetch (a ResourceAdapter wrapping it): the
 *     billing client connects.
 * 9: an AppStorage's start-up load: its stored item files become its keys, oldest first.
 * 11: an AlertDialog.Builder's dialog is shown (main thread).
 * 12: the page's PermissionRequest (camera, microphone) is granted (main thread).
 * 13: an ImagePicker's temp file path is made ready in the background.
 * 15: the movie is prepared: the GL view steps aside and playback starts (main thread).
 * 16: the movie has ended: it stops and the GL view shows again (main thread).
 * 19: a LocationHelper asks the providers for a fresh location.
 * 20: a frame was drawn after requestVideoReady: the request is used up. No line of the app names
 *     what the page hears of it.
 * 21: a login from the splash screen succeeded (an AppCallbackHandler holding the SplashFragment):
 *     while the page loads behind it, the splash shows its loading indicator instead of the login
 *     buttons (main thread).
 */
public final class DeferredCall implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredCall(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14: {
                MainActivity activity = (MainActivity) ((TaggedDelegate) target).secondary;
                synchronized (activity) {
                    if (activity.webView != null) {
                        activity.startWebLoad();
                    }
                }
                return;
            }
            case 17:
                ((TimeoutMonitor) target).onTimeout();
                return;
            case 18:
                try {
                    WebSettings.getDefaultUserAgent((Context) target);
                } catch (Throwable t) {
                    ImageUtils.logException(t);
                }
                return;
            case 9: {
                AppStorage storage = (AppStorage) target;
                synchronized (storage) {
                    String[] names = storage.context.fileList();
                    if (names != null) {
                        File dir = storage.context.getFilesDir();
                        ArrayList files = new ArrayList();
                        for (String name : names) {
                            File file = new File(dir, name);
                            if (file.isFile()) {
                                files.add(file);
                            }
                        }
                        files.sort(Comparator.comparingLong(file -> ((File) file).lastModified()));
                        for (Object file : files) {
                            storage.keys.add(((File) file).getName());
                        }
                    }
                }
                return;
            }
            case 10:
                // Remote config has given the product id lists (ResourceAdapter wrapping the
                // GoogleBilling): the billing client connects, then queries those products.
                ((GoogleBilling) ((ResourceAdapter) target).wrapped).createBillingClient();
                return;
            case 11:
                ((AlertDialog.Builder) target).show();
                return;
            case 12: {
                PermissionRequest request = (PermissionRequest) target;
                request.grant(request.getResources());
                return;
            }
            case 13:
                ((ImagePicker) target).ensureTempFile();
                return;
            case 15: {
                MainActivity activity = ((MoviePreparedListener) target).activity;
                activity.glView.setVisibility(View.INVISIBLE);
                activity.movieView.start();
                return;
            }
            case 16: {
                MainActivity activity = ((MovieCompletionListener) target).activity;
                activity.movieView.stopPlayback();
                activity.movieView.setVisibility(View.INVISIBLE);
                activity.glView.setVisibility(View.VISIBLE);
                return;
            }
            case 19:
                ((LocationHelper) target).refreshLocation();
                return;
            case 20: {
                ThrottledAudioController controller = (ThrottledAudioController) target;
                synchronized (controller) {
                    controller.videoReady = false;
                }
                return;
            }
            case 21: {
                View root = ((SplashFragment) ((AppCallbackHandler) target).target).rootView;
                if (root == null) {
                    return;
                }
                int[] buttons = {R.id.facebook_login_button_framelayout, R.id.google_login_button_framelayout};
                for (int id : buttons) {
                    View button = root.findViewById(id);
                    if (button != null) {
                        button.setVisibility(View.GONE);
                    }
                }
                View loading = root.findViewById(R.id.login_loading_indicator);
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                }
                return;
            }
            default:
                return;
        }
    }
}
