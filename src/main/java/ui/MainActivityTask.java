package ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import app.bridge.ImageUtils;
import app.render.PeerConnectionSession;
import app.service.ServiceHub;
import vixr.bermuda.MainActivity;

/**
 * MainActivity's own timed and background steps, by kind.
 * 0: the back-press window is over (exitPending cleared).
 * 1: the activity has stayed in the background for a while: the web view's timers are paused
 *    and resumeSession resumes them.
 * 2: the WebView is too old to run the page: the user is asked to update it.
 * 4: the splash has been shown long enough on a normal launch: it is hidden and the screen
 *    switches to the launch state.
 * 5: the WebRTC client (sessionWorker) is created in the background, for the back renderer (my
 *    video) and the front renderer (the other's video); rtcReadyLatch opens once it is there or
 *    has failed, so the page's signalling calls stop waiting.
 * 6: a second after resuming, the permission groups are checked again and the page is told of
 *    any change made while the app was away.
 * 7: the page has signed the user out: the activity starts over, so it shows the login screen
 *    and, once the user is signed in again, loads the page afresh.
 */
public final class MainActivityTask implements Runnable {
    public final MainActivity activity;
    public final int kind;

    public MainActivityTask(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        MainActivity activity = this.activity;
        switch (kind) {
            case 0:
                activity.exitPending = false;
                return;
            case 1:
                synchronized (activity) {
                    WebViewHolder holder = activity.webView;
                    if (holder != null) {
                        holder.runWhenReady(new WebViewTimerConsumer(2));
                        activity.needsResume = true;
                    }
                }
                return;
            case 2:
                try {
                    new AlertDialog.Builder(activity)
                            .setMessage("Please update Android System WebView to use this app.")
                            .setCancelable(false)
                            .setPositiveButton("OK", (dialog, which) -> {
                                try {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("https://play.google.com/store/apps/details?id=com.google.android.webview")));
                                } catch (Throwable t) {
                                    ImageUtils.logException(t);
                                }
                                activity.finish();
                            })
                            .show();
                } catch (Throwable t) {
                    ImageUtils.logException(t);
                }
                return;
            case 4:
                activity.hideSplash(Boolean.FALSE);
                activity.setScreenState(activity.launchMode);
                return;
            case 5:
                try {
                    if (activity.sessionWorker == null && !activity.isFinishing()) {
                        activity.sessionWorker = new PeerConnectionSession(activity, activity.backRenderer, activity.frontRenderer);
                        activity.sessionWorker.samplesCallback = activity.speechManager;
                    }
                } catch (Throwable t) {
                    ImageUtils.logException(t);
                } finally {
                    activity.rtcReadyLatch.countDown();
                }
                return;
            case 6: {
                ServiceHub permissions = activity.permissionHelper;
                if (permissions != null) {
                    permissions.refreshStates(new PermissionGroup[]{PermissionGroup.NOTIFICATION,
                            PermissionGroup.CAMERA, PermissionGroup.MIC, PermissionGroup.LOCATION});
                }
                return;
            }
            case 7:
                activity.recreate();
                return;
            default:
                return;
        }
    }
}
