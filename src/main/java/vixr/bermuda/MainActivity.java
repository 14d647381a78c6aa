/*
 * Hosts the app's one screen: a web page held by WebViewHolder, with native splash, loading and
 * incoming-call fragments and a GL camera preview drawn by two beauty renderers beside it.
 * onCreate works out the installed WebView major version. Below 56 it shows a dummy layout and
 * sets isFallbackMode; otherwise initApp builds the views, helpers and fragments and handles the
 * launch intent, and startWebLoad checks permissions and loads baseUrl. setScreenState picks which
 * layer is visible, and notification intents and lifecycle changes go to the page as
 * AndroidHandler script calls through BridgeHolder.bridge. Its fields are public and shared with
 * the helper task classes, and most lifecycle callbacks skip their work in fallback mode.
 */
package vixr.bermuda;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.splashscreen.SplashScreen;
import androidx.core.util.Pair;
import androidx.core.view.DisplayCutoutCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.webkit.WebViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.Tasks;
import com.google.cloud.android.speech.SpeechService;
import com.google.firebase.FirebaseApp;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.linklemobile.linkle.R;

import com.facebook.appevents.AppEventsLogger;
import app.bridge.AddressGroupList;
import app.bridge.Analytics;
import app.bridge.AppPrefs;
import app.bridge.BuildInfo;
import app.bridge.CompletionCallback;
import app.bridge.CountryNames;
import app.bridge.DialogClickListener;
import app.bridge.ImageUtils;
import app.bridge.PreferenceFactory;
import app.bridge.RemoteConfig;
import app.bridge.ScheduledTask;
import app.bridge.SharedHub;
import app.bridge.ApplyTask;
import app.callback.StackTrimmer;
import app.chat.core.TaggedDelegate;
import app.detect.Detector;
import app.event.ObservedEvent;
import app.face.FaceResultImpl;
import app.face.ResourceState;
import render.gl.ActionTask;
import com.google.android.play.core.review.ReviewManagerFactory;
import app.runner.TaskRunner;
import app.loader.LoaderTask;
import app.render.BeautyRenderer;
import app.render.CaptureFormatTask;
import app.render.DeferredTask;
import app.render.GlRenderer;
import app.render.PeerConnectionSession;
import app.render.ViewRect;
import app.script.SplashCallback;
import app.service.ServiceHub;
import com.facebook.FacebookSdk;
import app.tracking.LinkDismissHelper;
import app.system.ActivityUtils;
import app.tasks.TaskRunnable;
import app.timing.TimeoutMonitor;
import app.util.AnchorConverter;

import ui.AppStorage;
import ui.AudioTask;
import ui.BridgeHolder;
import ui.CallFragment;
import ui.CallHolder;
import ui.CloudSpeechRecognizer;
import ui.DispatchTask;
import ui.GoogleBilling;
import ui.ImagePicker;
import ui.LoadingFragment;
import ui.LocationHelper;
import ui.MainActivityTask;
import ui.MovieCompletionListener;
import ui.MoviePreparedListener;
import ui.PermissionGroup;
import ui.ProviderListener;
import ui.SharedDispatcherHolder;
import ui.SpeechRecognizerSession;
import ui.SplashFragment;
import ui.SplashLayoutListener;
import ui.ThrottledAudioController;
import ui.UiTask;
import ui.ViewDrawListener;
import ui.VolumeObserver;
import ui.WebMessageHandler;
import ui.WebViewHolder;
import ui.WebViewPropertySetter;
import ui.WebViewScriptConsumer;
import ui.WebViewTimerConsumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import common.ActivityRef;

import face.FaceDetectSetting;

import vixr.bermuda.beautification.BeautiHelper;
import vixr.bermuda.login.BLoginManager;

/**
 * Every field is public, so the ui and app helper classes built with this activity read and write
 * its state directly. The synchronized methods share one lock, the activity itself, with the
 * synchronized blocks in initApp, resumeSession and onDestroy.
 */
public class MainActivity extends AppCompatActivity {
    public static final String TAG = "[BMD] MainActivity";
    /**
     * Static, so it spans every MainActivity instance in the process. It holds intent_uuid extras
     * recorded by checkIntentUuid; access is synchronized on the set itself, and the shown code
     * only adds to it.
     */
    public static final HashSet handledIntentIds = new HashSet();
    public WebViewHolder webView = null;
    /**
     * Static count of onCreate calls that reached initApp rather than fallback mode; it is logged
     * after each one.
     */
    public static int createCount;
    /**
     * WebView major version found in onCreate, or 0 when it could not be read. Both onCreate and
     * initApp compare it with 56 to choose between the full layout and the dummy one.
     */
    public int webViewVersion = 0;
    public SplashFragment splashFragment = null;
    public LoadingFragment loadingFragment = null;
    public CallFragment callFragment = null;
    public ImageView splashView = null;
    public ProgressBar splashProgressBar = null;
    public BLoginManager loginManager = null;
    public boolean isWebPageReady = false;
    public boolean isCallActive = false;
    /**
     * Raw state last accepted by setScreenState. It starts at 3 and elsewhere is compared with 1
     * and 2, so the first setScreenState(1) or setScreenState(2) always passes the equal-state
     * check.
     */
    public int screenState = 3;
    /**
     * Screen state startWebLoad applies once permissions are checked. It stays 1 unless a
     * call-answer intent arrives before the page is ready; then it becomes 2, and the caller
     * fields are added to the page URL.
     */
    public int launchMode = 1;
    /**
     * Crop rectangle {x, y, width, height} that saveRenderRect copies from the active renderer
     * before the preview goes full size; applyPendingRect puts it back.
     */
    public float[] pendingRect = null;
    /**
     * Eight floats read by applyPendingRect: indices 0 to 3 are a crop rectangle for the active
     * renderer, and 4 to 7 are the render rectangle passed to setRenderRect.
     */
    public float[] currentRect = null;
    public TimeoutMonitor timeoutMonitor = null;
    /**
     * Set by the first startWebLoad call so the rest of it runs once. handleNotificationIntent
     * reads it to decide whether a late call intent may switch the screen at once.
     */
    public boolean permissionsChecked = false;
    public boolean webReady = false;
    /**
     * True from the first back press until exitResetTask runs 1800 ms later; a second back press
     * in that window finishes the activity.
     */
    public boolean exitPending = false;
    public Toast exitToast = null;
    public MainActivityTask exitResetTask = null;
    public MainActivityTask timeoutTask = null;
    public boolean needsResume = false;
    /**
     * Scheduled on SharedHub one second after each resumeSession and pulled from the hub's task
     * list in onPause, so it only runs if the activity stays resumed that long.
     */
    public final MainActivityTask pauseTask = new MainActivityTask(this, 6);
    public GoogleBilling dialogManager = null;
    public VolumeObserver callController = null;
    public ImagePicker notificationController = null;
    public AppStorage videoController = null;
    public ThrottledAudioController leftTouchHandler = null;
    public ThrottledAudioController rightTouchHandler = null;
    public LocationHelper locationHelper = null;
    public ServiceHub permissionHelper = null;
    public boolean isDestroyed = false;
    public boolean[] cameraFlags = null;
    /**
     * Volatile because other threads may set it; readers copy it into a local before posting
     * DeferredTask jobs to PeerConnectionSession.EXECUTOR, so one read is used for both the null
     * check and the post.
     */
    public volatile PeerConnectionSession sessionWorker = null;
    public final CountDownLatch rtcReadyLatch = new CountDownLatch(1);
    public GLSurfaceView glView = null;
    public BeautyRenderer backRenderer = null;
    public BeautyRenderer frontRenderer = null;
    public FaceResultImpl frontCameraSource = null;
    public FaceResultImpl backCameraSource = null;
    public ResourceState frontCameraView = null;
    public ResourceState backCameraView = null;
    public GlRenderer beautyRenderer = null;
    public VideoView movieView = null;
    public String callerUid = null;
    public String callerName = null;
    public String callerCountry = null;
    public String callerCity = null;
    public String callerPhotoUrl = null;
    public boolean isGemCall = false;
    public String callPrice = null;
    public WebMessageHandler adsManager = null;
    public Handler mainHandler = null;
    public SpeechRecognizerSession speechSession = null;
    public CloudSpeechRecognizer speechManager = null;
    public boolean permissionDenied = false;
    public Detector analyticsSession = null;
    /**
     * Cache of performance traces by name, filled by getTrace so each name maps to one Trace
     * object.
     */
    public final HashMap traceMap = new HashMap();
    public boolean isDarkMode = false;
    public boolean darkModeListening = false;
    public boolean isFrontCamera = false;
    public final AtomicBoolean resumeFlag = new AtomicBoolean(false);
    public boolean isFallbackMode = false;
    public long createdAtMillis = 0L;
    /**
     * Read under this activity's lock at the end of initApp; when set, startWebLoad runs there.
     */
    public boolean startPending = false;
    /**
     * sessionUuid and webStartMillis are refreshed each time startWebLoad goes past its once-only
     * guard, marking the start of that page load.
     */
    public String sessionUuid = null;
    public long webStartMillis = 0L;
    /**
     * calledOnApplyInsets and insetsListener feed getNotchHeight2; a null cutout with the flag
     * still false is logged there as an error.
     */
    public boolean calledOnApplyInsets = false;
    public DisplayCutoutCompat insetsListener = null;
    public boolean callVisible = false;
    public boolean isInBackground = false;
    public volatile boolean isCallHidden = false;
    /**
     * Chooses which recognizer getSpeechLevel reads: true after reportCallStart started the cloud
     * recognizer, false after stopSpeechServices.
     */
    public boolean useSpeechService = false;
    /** Set when the web view finishes loading a page; the load watchdog (UiTask) reads it. */
    public boolean pageLoaded = false;
    /** Set by the load watchdog (UiTask) when it gives a loaded page one more wait. */
    public boolean pageLoadRetried = false;
    /** Set once the load-timeout dialog has been shown, so it is shown only once. */
    public boolean loadTimeoutShown = false;
    /** The page's face-detection request on the back (0) and front (1) camera source, if any. */
    public FaceDetectSetting backFaceSetting = null;
    public FaceDetectSetting frontFaceSetting = null;
    /**
     * Static page address. initApp replaces it with DEBUG_URL or the remote fallback value when
     * those pass their checks; startWebLoad adds caller query parameters, and initApp fetches
     * versioninfo.json from under it.
     */
    public static String baseUrl = "https://web.example";

    /**
     * Takes both saved rectangles and clears the fields first, so each is applied once. If
     * currentRect exists and its render size at indices 6 and 7 is not exactly 100 by 100, its
     * crop goes to the active renderer and its render rectangle to setRenderRect. Otherwise
     * pendingRect, if present, is restored. Example: {10,10,50,50, 0,0,40,60} crops to 10,10,50,50
     * and renders at 0,0,40,60; {…, 0,0,100,100} is dropped in favour of pendingRect.
     */
    public final void applyPendingRect() {
        float[] rect = this.currentRect;
        float[] pending = this.pendingRect;
        this.currentRect = null;
        this.pendingRect = null;
        boolean hasRect = rect != null && rect[6] == 100.0f && rect[7] == 100.0f;
        if (!hasRect && rect != null) {
            float cx = rect[0];
            float cy = rect[1];
            float cw = rect[2];
            float ch = rect[3];
            BeautyRenderer renderer = this.isFrontCamera ? this.frontRenderer : this.backRenderer;
            renderer.setCropRect(cx, cy, cw, ch);
            setRenderRect(rect[4], rect[5], rect[6], rect[7]);
        } else if (pending != null) {
            setRenderRect(pending[0], pending[1], pending[2], pending[3]);
        }
    }

    /**
     * Picks the frame rate from the rectangle size: a width or height under 50 gives 10 fps,
     * otherwise 30. Example: 40 by 100 gives 10 fps, and the 0,0,100,100 set by saveRenderRect
     * gives 30. Both branches post DeferredTask kind 1 when a session worker exists. Any exception
     * is printed and swallowed, so a missing renderer leaves the frame-rate change in place while
     * the crop is skipped.
     */
    public final void setRenderRect(float x, float y, float width, float height) {
        boolean small = width < 50.0f || height < 50.0f;

        try {
            BeautyRenderer renderer = isFrontCamera ? frontRenderer : backRenderer;
            PeerConnectionSession worker = sessionWorker;
            if (small) {
                if (worker != null) {
                    PeerConnectionSession.EXECUTOR.execute(new DeferredTask(worker, 1));
                }
                beautyRenderer.setFrameRate(10);
            } else {
                if (worker != null) {
                    PeerConnectionSession.EXECUTOR.execute(new DeferredTask(worker, 1));
                }
                beautyRenderer.setFrameRate(30);
            }
            renderer.setDisplayCrop(x, y, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts on API 35 and above; the colour is handed to UiTask kind 3 on the main thread.
     */
    public final void setSystemBarColor(int color) {
        if (Build.VERSION.SDK_INT < 35) return;
        MyApplication.runOnMainThread(new UiTask(this, color, 3));
    }

    /**
     * All three API paths follow one rule: the colour's alpha is masked off, and only pure black
     * RGB turns on the light status-bar appearance; any other colour turns it off. Example:
     * 0xFF000000 masks to 0 and sets the appearance, while 0xFFFFFFFF clears it. API 35 and above
     * uses the compat controller, 30 to 34 the platform insets controller, and older releases the
     * decor view's visibility flags.
     */
    public static void setStatusBarLight(MainActivity activity, int color) {
        if (Build.VERSION.SDK_INT >= 35) {
            boolean light = (color & 0xFFFFFF) != 0;
            Window window = activity.getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window,
                    activity.getWindow().getDecorView());
            controller.setAppearanceLightStatusBars(!light);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            boolean light = (color & 0xFFFFFF) != 0;

            if (!light) {
                // The second argument is the mask, so only the light status-bar bit changes and
                // other bar appearance bits keep their values.
                controller.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            } else {
                controller.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
            }
        } else {
            // OR to set and AND-NOT to clear keep every other system UI visibility flag as it was.
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            boolean light = (color & 0xFFFFFF) != 0;
            if (!light) {
                activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    /**
     * Same colour rule and API split as setStatusBarLight, applied to the navigation bar's light
     * appearance: pure black RGB turns it on, and any other colour turns it off.
     */
    public static void setNavigationBarLight(MainActivity activity, int color) {
        if (Build.VERSION.SDK_INT >= 35) {
            boolean light = (color & 0xFFFFFF) != 0;
            Window window = activity.getWindow();
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window,
                    activity.getWindow().getDecorView());
            controller.setAppearanceLightNavigationBars(!light);
        } else if (Build.VERSION.SDK_INT >= 30) {
            WindowInsetsController controller = activity.getWindow().getInsetsController();
            boolean light = (color & 0xFFFFFF) != 0;

            if (!light) {
                controller.setSystemBarsAppearance(
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            } else {
                controller.setSystemBarsAppearance(
                        0,
                        WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
            }
        } else {
            int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
            boolean light = (color & 0xFFFFFF) != 0;
            if (!light) {
                activity.getWindow().getDecorView().setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Synchronized, and returns at once when the state is unchanged, so repeated calls do no work.
     * The switch uses AnchorConverter.ordinal of the raw state, not the raw value. Each case makes
     * one layer visible and hides the others. screenState is stored only when no exception was
     * thrown, so after a failure the same state can be requested again and will run again.
     */
    public final synchronized void setScreenState(int state) {
        if (screenState == state) {
            return;
        }

        try {
            // Leaving raw state 2 puts back the crop saved when the preview was enlarged, before
            // the new layer is shown.
            if (screenState == 2) {
                applyPendingRect();
            }
            switch (AnchorConverter.ordinal(state)) {
                // The splash stays visible while isCallHidden is set. The web view changes go
                // through runWhenReady, so they queue until the holder's view exists instead of
                // failing.
                case 0:
                    if (splashFragment != null) {
                        View frag = splashFragment.getView();
                        if (frag != null && !isCallHidden) {
                            frag.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (callFragment != null) {
                        View frag = callFragment.getView();
                        if (frag != null) {
                            frag.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (webView != null) {
                        webView.runWhenReady(new WebViewPropertySetter(Color.BLACK, 1));
                        webView.runWhenReady(new WebViewPropertySetter(View.VISIBLE, 1));
                        webView.runWhenReady(new WebViewPropertySetter(View.VISIBLE, 0));
                    }
                    break;
                case 1:
                    if (splashFragment != null) {
                        View frag = splashFragment.getView();
                        if (frag != null) {
                            frag.setVisibility(View.INVISIBLE);
                        }
                    }
                    // The renderer crop is saved and the preview set to full size before the call
                    // layer appears; applyPendingRect later restores it from pendingRect.
                    saveRenderRect();
                    if (callFragment != null) {
                        callFragment.showCall();
                        View frag = callFragment.getView();
                        if (frag != null) {
                            frag.setVisibility(View.VISIBLE);
                        }
                    }
                    if (webView != null) {
                        webView.runWhenReady(new WebViewPropertySetter(View.INVISIBLE, 0));
                    }
                    break;
                case 2:
                    if (callFragment != null) {
                        View frag = callFragment.getView();
                        if (frag != null) {
                            frag.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (webView != null) {
                        webView.runWhenReady(new WebViewPropertySetter(View.INVISIBLE, 0));
                    }
                    if (splashFragment != null) {
                        View frag = splashFragment.getView();
                        if (frag != null) {
                            frag.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
            screenState = state;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the call as visible, asks hideSplash to run without a state change, and fades the
     * splash fragment's root view to transparent over 250 ms when it is visible. DispatchTask runs
     * when the fade ends. Animation errors go to ImageUtils.logException, while errors from the
     * outer steps are printed.
     */
    public final void fadeOutCallView() {
        callVisible = true;
        isCallHidden = false;
        try {
            hideSplash(Boolean.FALSE);
            if (splashFragment != null) {
                View frag = splashFragment.rootView;
                if (frag != null && frag.getVisibility() == View.VISIBLE) {
                    try {
                        frag.animate().alpha(0.0f).setDuration(250L).withEndAction(new DispatchTask(0, splashFragment, frag));
                    } catch (Exception e) {
                        ImageUtils.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized; does nothing until initApp creates callController, in fallback mode, or after
     * onDestroy clears it. Ordinal 0 submits AudioTask kind 2 and marks the call active, and
     * ordinal 1 marks it inactive and submits kind 0. Ordinals 2 and 3 send kind 0 or kind 2 again
     * only while a call is active. onStop passes 3 and onStart 4; AnchorConverter decides which
     * case each reaches. Tasks run on SharedHub under VolumeObserver.lock.
     */
    public final synchronized void updateCallState(int state) {
        if (callController == null) return;
        switch (AnchorConverter.ordinal(state)) {
            case 0:
                SharedHub.instance.execute(new AudioTask(callController, 2), VolumeObserver.lock);
                isCallActive = true;
                break;
            case 1:
                isCallActive = false;
                SharedHub.instance.execute(new AudioTask(callController, 0), VolumeObserver.lock);
                break;
            case 2:
                if (isCallActive) {
                    SharedHub.instance.execute(new AudioTask(callController, 0), VolumeObserver.lock);
                }
                break;
            case 3:
                if (isCallActive) {
                    SharedHub.instance.execute(new AudioTask(callController, 2), VolumeObserver.lock);
                }
                break;
        }
    }

    /**
     * Stops both recognizers first so only one listens at a time. The new session is kept only if
     * start() succeeds; after a failure getSpeechLevel reports -1.0.
     */
    public final synchronized void startSpeechSession(String mode, int locale) {
        stopSpeechServices();
        speechSession = new SpeechRecognizerSession(this, mainHandler, mode, locale);
        if (!speechSession.start()) {
            speechSession = null;
        }
    }

    /**
     * Also stops any running recognizer first. The cloud recognizer starts only when speechManager
     * exists, which is also the only case where useSpeechService becomes true. The long id is
     * passed on as a Date in epoch milliseconds.
     */
    public final synchronized void reportCallStart(String url, long id, String token, int seqId) {
        stopSpeechServices();
        if (speechManager != null) {
            useSpeechService = true;
            speechManager.startWithLocale(url, new Date(id), token, seqId);
        }
    }

    /**
     * Returns the level as text so the page can read it directly. When no recognizer is running
     * the result is "-1.0"; a level of 0.25 gives "0.25".
     */
    public final synchronized String getSpeechLevel() {
        float level = -1.0f;
        if (useSpeechService) {
            if (speechManager != null) {
                level = speechManager.audioLevel;
            }
        } else if (speechSession != null) {
            level = speechSession.getLevel();
        }

        return Float.toString(level);
    }

    /**
     * Synchronized with the start methods. The platform session is cancelled, then released, then
     * dropped, so a later startSpeechSession begins fresh.
     */
    public final synchronized void stopSpeechServices() {
        if (speechManager != null) {
            speechManager.stop();
            useSpeechService = false;
        }
        if (speechSession != null) {
            speechSession.cancel();
            speechSession.release();
            speechSession = null;
        }
    }

    /**
     * Every delivered intent first cancels notification id 0. Intents without an action, or whose
     * intent_uuid was already recorded, stop there: checkIntentUuid with remove set records the
     * id, so a second delivery of the same intent does nothing. ANSWER fills the call fragment and
     * starts or queues the call screen. The other known actions each become one AndroidHandler
     * call on the page, and unknown actions are ignored.
     */
    public final void handleNotificationIntent(Intent intent) {
        intent.toString();
        String.format(Locale.US, ", getFlags: 0x%x", intent.getFlags());

        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(0);
        String action = intent.getAction();
        if (action == null || checkIntentUuid(intent, true)) {
            return;
        }

        // Answering turns the screen on and releases the wake lock held in ActivityUtils, then
        // clears the field so the lock is released once; a release failure is printed and the
        // field is still cleared.
        if (action.equals("android.intent.action.ANSWER")) {
            ActivityUtils.setTurnScreenOn(true, this);
            Objects.toString(ActivityUtils.wakeLock);

            PowerManager.WakeLock wl = ActivityUtils.wakeLock;
            if (wl != null) {
                try {
                    wl.release();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                ActivityUtils.wakeLock = null;
            }

            String callInfo = intent.getStringExtra("finderId");
            String callId = intent.getStringExtra("token");
            callerUid = intent.getStringExtra("sender");
            callerName = intent.getStringExtra("name");
            callerCity = intent.getStringExtra("city");
            callerCountry = intent.getStringExtra("country");
            callerPhotoUrl = intent.getStringExtra("photoURL");
            isGemCall = intent.getBooleanExtra("callToBJ", false);
            callPrice = intent.getStringExtra("price");
            // A missing wasForeground extra counts as true, and it becomes the fragment's
            // canAnswer.
            boolean wasForeground = intent.getBooleanExtra("wasForeground", true);

            // callFragment is created by initApp before it handles the launch intent, and is
            // absent in fallback mode. All fields are set under its lock and taken together by
            // applyPending.
            if (callFragment != null) synchronized (callFragment) {
                callFragment.wasHidden = false;
                callFragment.callerName = callerUid;
                callFragment.callerInfo = callInfo;
                callFragment.callId = callId;
                callFragment.canAnswer = wasForeground;
                // An empty photo URL is stored as null, so the fragment sees one form for "no
                // avatar".
                callFragment.avatarUrl = (callerPhotoUrl != null && callerPhotoUrl.length() > 0) ? callerPhotoUrl : null;
                callFragment.pendingName = callerName;

                // The country code is upper-cased with the root locale and looked up in
                // CountryNames.names. A code with no entry is shown as given, while null, empty,
                // EU and ZZ are replaced by a fixed phrase. Example: "de" is looked up as "DE".
                String location = callerCountry;
                if (location != null && !location.isEmpty() && !location.equalsIgnoreCase("EU") && !location.equalsIgnoreCase("ZZ")) {
                    String countryName = (String) CountryNames.names.get(location.toUpperCase(Locale.ROOT));
                    if (countryName != null) {
                        location = countryName;
                    }
                } else {
                    location = "Somewhere on Earth";
                }
                callFragment.pendingLocation = location;
                callFragment.pendingCostValue = callPrice;
                // The cost line is built only when a price exists. The prime_cost text has $param
                // replaced by "Gems" for gem calls or by the coins string otherwise, and " : " is
                // appended.
                if (callPrice != null) {
                    if (isGemCall) {
                        callFragment.pendingCostImageRes = R.drawable.gem;
                        callFragment.pendingCostDesc = callFragment.getString(R.string.prime_cost).replace("$param", "Gems") + " : ";
                    } else {
                        callFragment.pendingCostImageRes = R.drawable.coin;
                        callFragment.pendingCostDesc = callFragment.getString(R.string.prime_cost).replace("$param",
                                callFragment.getString(R.string.coins)) + " : ";
                    }
                }
                callFragment.applyPending();
            }

            // When the page is ready the call goes straight to OnCall with four escaped arguments.
            // Otherwise launchMode 2 is remembered: if startWebLoad has already run, the screen
            // switches now, and if not, startWebLoad applies it later and adds the caller to the
            // URL.
            if (isWebPageReady) {
                BridgeHolder.bridge.evaluate(String.format(Locale.US, "AndroidHandler.OnCall('%s', '%s', '%s', '%s')",
                        escapeJs(callerName), escapeJs(callerUid), escapeJs(callInfo), escapeJs(callPrice)), true);
            } else {
                launchMode = 2;
                if (permissionsChecked) {
                    setScreenState(2);
                }
            }
        } else if (action.equals("android.intent.action.CHAT")) {
            // A missing sender gives a call with a bare null. Other missing extras pass through
            // escapeJs, which returns the word null, so inside quotes the page gets the text
            // 'null'.
            String sender = intent.getStringExtra("sender");
            String msg = sender == null ? "AndroidHandler.OnChatNotiSelected(null)" :
                    "AndroidHandler.OnChatNotiSelected('" + escapeJs(sender) + "')";
            BridgeHolder.bridge.evaluate(msg, true);
        } else if (action.equals("android.intent.action.CAFE")) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnCafeNotiSelected()", true);
        } else if (action.equals("android.intent.action.FEED")) {
            String sender = intent.getStringExtra("sender");
            String msg = sender == null ? "AndroidHandler.OnFeedNotiSelected(null)" :
                    "AndroidHandler.OnFeedNotiSelected('" + escapeJs(sender) + "')";
            BridgeHolder.bridge.evaluate(msg, true);
        } else if (action.equals("android.intent.action.USERLOGIN")) {
            String userId = intent.getStringExtra("sender");
            String msg = userId == null ? "AndroidHandler.OnUserLoginNotiSelected(null)" :
                    "AndroidHandler.OnUserLoginNotiSelected('" + escapeJs(userId) + "', true)";
            BridgeHolder.bridge.evaluate(msg, true);
        } else if (action.equals("android.intent.action.SCENE")) {
            String sender = intent.getStringExtra("sender");
            String scene = intent.getStringExtra("sceneId");
            String sub = intent.getStringExtra("subId");
            String subType = intent.getStringExtra("subType");
            String msg = sender == null ? "AndroidHandler.OnSceneNotiSelected(null, null)" :
                    "AndroidHandler.OnSceneNotiSelected('" + escapeJs(sender) + "', '" + escapeJs(scene) + "', '"
                            + escapeJs(sub) + "', '" + escapeJs(subType) + "')";
            BridgeHolder.bridge.evaluate(msg, true);
        } else if (action.equals("android.intent.action.EVENT_ADS")) {
            String page = intent.getStringExtra("page");
            String params = intent.getStringExtra("params");
            String topic = intent.getStringExtra("topic");
            String msg = topic == null ? "AndroidHandler.OnEventNotiSelected(null, null, null)" :
                    (params == null ? "AndroidHandler.OnEventNotiSelected('" + escapeJs(page) + "', null, '" + escapeJs(topic) + "')" :
                            "AndroidHandler.OnEventNotiSelected('" + escapeJs(page) + "', '" + escapeJs(params) + "', '"
                                    + escapeJs(topic) + "')");
            BridgeHolder.bridge.evaluate(msg, true);
        }
    }

    /**
     * The fragment is added to its container only while it has no view, and commitNow makes the
     * view exist before returning. Returns null when initApp has not created the fragment.
     */
    public final CallFragment showCallFragment() {
        CallFragment foundFragment = callFragment;
        if (foundFragment != null && foundFragment.getView() == null) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.fragment_call, foundFragment, "CallFragment");
            transaction.commitNow();
        }

        return foundFragment;
    }

    /**
     * A URI with the linkle scheme, or whose text contains the link host written here, goes to the
     * page whole and returns true. initApp and onNewIntent then skip handleNotificationIntent for
     * that intent.
     */
    public static boolean isLinkleDeepLink(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String scheme = uri.getScheme();
            if ((scheme != null && scheme.equals("linkle")) || uri.toString().contains("links.example")) {
                BridgeHolder.bridge.evaluate("AndroidHandler.OnDeepLinkAction('" + escapeJs(uri.toString()) + "')", true);
                return true;
            }
        }

        return false;
    }

    // With remove set, the id is recorded and true means it was already handled.
    public static boolean checkIntentUuid(Intent intent, boolean remove) {
        // A missing or empty intent_uuid always gives false, so such intents are never
        // deduplicated. Example: the first call with remove set adds the id and returns false; any
        // later call for that id returns true. Without remove, the set is only read.
        String uuid = intent.getStringExtra("intent_uuid");
        if (uuid != null && !uuid.isEmpty()) {
            synchronized (handledIntentIds) {
                return remove ? !handledIntentIds.add(uuid) : handledIntentIds.contains(uuid);
            }
        }

        return false;
    }

    /**
     * Runs once per activity, guarded by permissionsChecked. It checks permissions, handles the
     * splash, builds the URL, starts the timeout monitor and loads the page, then starts the
     * loading animation when the login screen was shown.
     */
    public final void startWebLoad() {
        if (permissionsChecked) {
            return;
        }

        permissionsChecked = true;
        boolean hasPermission = true;
        if (permissionHelper != null) {
            // A missing preferences object or a read error both count as a first request.
            SharedPreferences preferences = PreferenceFactory.getPreferences(null);
            boolean firstRequest;
            if (preferences != null) {
                try {
                    firstRequest = preferences.getBoolean("first_permission_request", true);
                } catch (Throwable t) {
                    firstRequest = true;
                }
            } else {
                firstRequest = true;
            }
            PermissionGroup[] permissions = {PermissionGroup.NOTIFICATION, PermissionGroup.CAMERA, PermissionGroup.MIC, PermissionGroup.LOCATION};
            // When the stored flag says permissions were asked before but none of the four groups
            // is granted now, the request is treated as a first one again and both stored flags
            // are reset.
            if (!firstRequest) {
                firstRequest = true;
                for (int i = 0; i < 4; i++) {
                    if (permissionHelper.isGranted(permissions[i])) {
                        firstRequest = false;
                        break;
                    }
                }

                if (firstRequest) {
                    PreferenceFactory.putBoolean("first_permission_request", true);
                    PreferenceFactory.putBoolean("overlay_permission_user_selected", false);
                }
            }

            for (int i = 0; i < 4; i++) {
                // The compound assignment always evaluates its right side, so every group is
                // requested even after an earlier one failed.
                hasPermission &= permissionHelper.ensurePermission(permissions[i], 4, firstRequest);
            }

            // On API 29 and above the overlay permission counts too. An exception while checking
            // it leaves hasPermission as it was.
            if (hasPermission && Build.VERSION.SDK_INT >= 29) {
                Context appCtx = MyApplication.getAppContext();
                if (appCtx != null) {
                    try {
                        if (!Settings.canDrawOverlays(appCtx)) {
                            hasPermission = false;
                        }
                    } catch (Throwable ignored) {
                    }
                }
            }
        }

        if (!hasPermission) {
            permissionDenied = true;
        }

        boolean loginShown = splashFragment != null ? splashFragment.loginShown : false;
        // A normal launch without the login screen posts MainActivityTask kind 4 two seconds
        // later. Any other case hides the splash now and moves straight to launchMode.
        if (launchMode == 1 && !loginShown) {
            MyApplication.postDelayedOnMain(new MainActivityTask(this, 4), 2000L);
        } else {
            hideSplash(Boolean.FALSE);
            setScreenState(launchMode);
        }

        if (launchMode == 2 && callFragment != null) {
            callFragment.answered = true;
        }

        String url = baseUrl;
        // Example: a base address without "?" becomes
        // base?calluid=…&name=…&country=…&city=…&photourl=…, with each value passed through
        // Uri.encode; a base address that already has a query gets "&" instead.
        if (launchMode == 2) {
            String formattedUrl = "calluid=" + Uri.encode(callerUid) + "&name=" + Uri.encode(callerName) + "&country=" + Uri.encode(callerCountry) +
                    "&city=" + Uri.encode(callerCity) + "&photourl=" + Uri.encode(callerPhotoUrl);
            if (url.contains("?")) {
                url = url + "&" + formattedUrl;
            } else {
                url = url + "?" + formattedUrl;
            }
        }

        // The monitor is started once under its own lock, which posts its timeout runnable on the
        // shared handler after TIMEOUT_MS.
        TimeoutMonitor monitor = timeoutMonitor;
        if (monitor != null) {
            synchronized (monitor) {
                if (!monitor.started) {
                    monitor.started = true;
                    ((Handler) SharedHub.instance.handler).postDelayed(monitor.timeoutRunnable, TimeoutMonitor.TIMEOUT_MS);
                }
            }
        }

        // Only the first load in the process sets the session start time.
        if (MyApplication.sessionStartTime == 0L) {
            MyApplication.sessionStartTime = SystemClock.elapsedRealtime();
        }

        MyApplication.runOnMainThread(new LoaderTask(26, this, url));
        Analytics.instance.logEventSafely(null, "start_web");
        sessionUuid = UUID.randomUUID().toString();
        webStartMillis = System.currentTimeMillis();

        SplashFragment splash = splashFragment;
        LoadingFragment loading = loadingFragment;
        // Only when the login screen was shown does the loading fragment slide in. The front
        // animation plays once (repeat 0) and the background one loops (repeat -1). Any failure
        // here is swallowed so page loading goes on.
        if (splash != null && loading != null && splash.loginShown) {
            try {
                View view = loading.getView();
                if (view != null) {
                    try {
                        view.setVisibility(View.VISIBLE);
                        loading.getView().startAnimation(AnimationUtils.loadAnimation(loading.activity, R.anim.slide_in_left));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
                loading.loadingIcon = (LottieAnimationView) loading.activity.findViewById(R.id.loadingIconView);
                loading.loadingIcon.setRepeatCount(0);
                loading.loadingIcon.playAnimation();
                loading.loadingIconBackground = (LottieAnimationView) loading.activity.findViewById(R.id.loadingIconViewBackground);
                loading.loadingIconBackground.setRepeatCount(-1);
                loading.loadingIconBackground.playAnimation();
                Analytics.instance.logEventSafely(null, "start_loading_anim");
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * MyApplication.mainActivity is set before super.onCreate so code run during creation can
     * reach this instance. Firebase and Crashlytics start only when no Firebase app exists yet.
     * The WebView version comes from, in order, the current WebView package, a fixed list of
     * package names, and finally a throwaway WebView; that version chooses between fallback mode
     * and initApp.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        createdAtMillis = SystemClock.elapsedRealtime();
        if (MyApplication.windowStartTime == 0L) {
            MyApplication.windowStartTime = createdAtMillis;
        }

        ImageUtils.logDebug("Start MainActivity.onCreate()");
        MyApplication.mainActivity = this;
        if (MyApplication.appContext == null) {
            ImageUtils.logException(new Exception("sApplicationContext == null"));
            MyApplication.appContext = getApplicationContext();
        }
        super.onCreate(savedInstanceState);
        List<FirebaseApp> providers = FirebaseApp.getApps(getApplicationContext());
        if (providers.isEmpty()) {
            FirebaseApp.initializeApp(getApplicationContext());
            ImageUtils.initCrashlytics();
        }
        RemoteConfig.instance.initialize(this, new StackTrimmer(9));

        // The system splash stays up while the SplashCallback condition holds; a custom exit
        // animation is set only on API 31 and above.
        SplashScreen splashScreen = SplashScreen.installSplashScreen(this);
        SplashCallback condition = new SplashCallback(this, 4);
        splashScreen.setKeepOnScreenCondition(new SplashCallback(condition, 3));
        if (Build.VERSION.SDK_INT >= 31) {
            ObservedEvent event = new ObservedEvent(this, 22);
            splashScreen.setOnExitAnimationListener(new ObservedEvent(event, 21));
        }
        WebViewHolder.setDataDirectorySuffix(this);
        Pair<Integer, String> vInfo = null;
        PackageInfo pInfo = null;

        int version = 0;
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                pInfo = WebViewCompat.getCurrentWebViewPackage(getApplicationContext());
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }

        if (pInfo == null) {
            try {
                PackageManager pm = getPackageManager();
                String[] packages = {"com.google.android.webview", "com.android.chrome", "com.android.webview"};
                for (String pkg : packages) {
                    try {
                        pInfo = pm.getPackageInfo(pkg, 0);
                        if (pInfo != null) {
                            break;
                        }
                    } catch (Throwable t) {
                        ImageUtils.logException(t);
                    }
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }

        if (pInfo != null && pInfo.versionName != null) {
            ImageUtils.logKeyValue("webview_version_name", pInfo.versionName);

            try {
                // Splits the version name on dots and spaces and strips non-digits from the first
                // part. Example: "120.0.6099.144" gives 120. A first part with no digits makes
                // parseInt throw, which is logged and leaves version 0, so the next step probes a
                // real WebView.
                String[] parts = pInfo.versionName.split("[. ]+");
                if (parts.length != 0) {
                    version = Integer.parseInt(parts[0].replaceAll("\\D+", ""));
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }

        // The temporary WebView is destroyed right after its version is parsed. If creating it
        // throws, the version is recorded as 0 with the name UNKNOWN, which leads to fallback
        // mode.
        if (version == 0) {
            try {
                WebView view = new WebView(this);
                vInfo = WebViewHolder.parseChromeVersion(view);
                view.destroy();
            } catch (Throwable t) {
                ImageUtils.logException(t);
                if (vInfo == null) {
                    vInfo = new Pair<>(0, "UNKNOWN");
                }
            }

            version = vInfo.first;
        }

        webViewVersion = version;
        // Below 56, initApp is not run, so the web view, fragments and helpers stay null. Only the
        // dummy layout and the splash view are set up, and isFallbackMode makes most lifecycle
        // callbacks return early.
        if (version < 56) {
            runOnUiThread(new MainActivityTask(this, 2));
            isFallbackMode = true;
            try {
                setContentView(R.layout.activity_dummy);
                setupSplashView();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        } else {
            isFallbackMode = false;
            initApp();
            int cnt = ++createCount;
            ImageUtils.logNumber(cnt, "MainActivity_onCreateCount");
            ImageUtils.logDebug("Finished MainActivity.onCreate()");
        }
    }

    /**
     * Adds a draw listener only while MyApplication.lastTickTime is still 0. The splash image gets
     * negative top and bottom margins equal to the status and navigation bar heights so it reaches
     * under the bars. The logo is scaled to a 226 dp square; at a density of 3.0 that is 678 px.
     * Exceptions are printed and the rest of the setup is skipped.
     */
    public final void setupSplashView() {
        if (MyApplication.lastTickTime == 0L) {
            try {
                View decorView = getWindow().getDecorView();
                decorView.getViewTreeObserver().addOnDrawListener(new ViewDrawListener(decorView, 0));
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        try {
            splashView = (ImageView) findViewById(R.id.splashView);
            int statusBarHeight = getStatusBarHeight();
            int navigationBarHeight = getNavigationBarHeight();
            if (statusBarHeight > 0 || navigationBarHeight > 0) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) splashView.getLayoutParams();
                params.topMargin -= statusBarHeight;
                params.bottomMargin -= navigationBarHeight;
                splashView.setLayoutParams(params);
            }

            splashView.setBackgroundColor(Color.parseColor("#10101C"));
            splashProgressBar = (ProgressBar) findViewById(R.id.splash_loading_indicator);
            if (splashProgressBar != null) {
                splashProgressBar.setVisibility(View.VISIBLE);
            }
            splashView.setScaleType(ImageView.ScaleType.CENTER);
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int dpi = metrics.densityDpi;
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.splash_logo);
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 226.0f, getResources().getDisplayMetrics());
            Log.i("[BMD] MainActivity", "splash logo. dpi: " + dpi + ", dp: 288, px: " + size);

            if (bitmap != null) {
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, size, size, true);
                splashView.setImageBitmap(scaled);
            }
            // The matrix scale type is set after the bitmap; SplashLayoutListener receives the
            // view on each layout change.
            splashView.setScaleType(ImageView.ScaleType.MATRIX);
            splashView.addOnLayoutChangeListener(new SplashLayoutListener(this, 0));
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // -16777216 is opaque black (0xFF000000). setSystemBarColor checks the API level again
        // itself.
        if (Build.VERSION.SDK_INT >= 35) {
            setSystemBarColor(-16777216);
        }
    }

    /**
     * Keeps the active renderer's pending crop in pendingRect and clears currentRect, so
     * applyPendingRect takes its pendingRect branch later. The full 0,0,100,100 rectangle is then
     * applied, which is not small and so restores 30 fps. Does nothing if the active renderer does
     * not exist yet.
     */
    public final void saveRenderRect() {
        BeautyRenderer renderer = isFrontCamera ? frontRenderer : backRenderer;
        if (renderer == null) return;
        ViewRect crop = renderer.pendingCrop;
        pendingRect = new float[]{crop.x, crop.y, crop.width, crop.height};
        currentRect = null;
        setRenderRect(0.0f, 0.0f, 100.0f, 100.0f);
    }

    /**
     * Each source is created only when its field is null, so repeated calls keep existing sources.
     * The front source uses id 0 and the back id 1. Both renderers must already exist;
     * initVideoViews creates them before calling this. The empty synchronized block waits for any
     * thread holding the new front source's lock before the flag is written.
     */
    public final void initCameraSources() {
        if (frontCameraSource == null) {
            FaceResultImpl source = FaceResultImpl.create(this, 0);
            frontCameraSource = source;
            if (source != null) {
                synchronized (source) {
                }

                frontCameraSource.frontFacing = true;
                frontRenderer.setFaceDetector(frontCameraSource);
            }
        }

        if (backCameraSource == null) {
            FaceResultImpl source = FaceResultImpl.create(this, 1);
            backCameraSource = source;
            if (source != null) {
                source.frontFacing = false;
                backRenderer.setFaceDetector(source);
            }
        }
    }

    /**
     * The GL renderer runs at 30 fps and its fps counters are reset under its lock. The front
     * surface is createSurface(1, false) and the back createSurface(0, true); isFrontCamera starts
     * false, so the back renderer is active. The left touch handler drives the front renderer and
     * the right one the back.
     */
    public final void initVideoViews() {
        glView = (GLSurfaceView) findViewById(R.id.videoView);
        beautyRenderer = new GlRenderer(this, glView);
        beautyRenderer.setFrameRate(30);
        GlRenderer renderer = beautyRenderer;
        synchronized (renderer) {
            renderer.lastFpsTime = 0L;
            renderer.frameCounter = 0;
        }
        isFrontCamera = false;
        frontRenderer = beautyRenderer.createSurface(1, false);
        backRenderer = beautyRenderer.createSurface(0, true);
        initCameraSources();
        BeautiHelper.initialize(this);
        leftTouchHandler = new ThrottledAudioController(frontRenderer, 1);
        rightTouchHandler = new ThrottledAudioController(backRenderer, 0);
    }

    /**
     * Sets up the full screen. A layout failure caused by the WebView moves to fallback mode and
     * returns early. Otherwise it picks baseUrl, builds the fragments and helpers, attaches the
     * call fragment for an answer intent, handles the launch intent, sets insets and starts
     * background jobs. A startWebLoad requested before this point runs at the end.
     */
    public final void initApp() {
        Trace trace = getTrace("total_loading");
        if (trace != null) {
            trace.start();
        }

        isDarkMode = AddressGroupList.isDarkMode(this);
        ImageUtils.logNumber(webViewVersion, "webview_version");
        if (webViewVersion >= 56) {
            try {
                setContentView(R.layout.activity_webview_main);
            } catch (Throwable err) {
                ImageUtils.logException(err);
                Throwable cause;
                // Walks to the deepest cause, stopping when a throwable names itself as its cause.
                for (cause = err; cause.getCause() != null && cause.getCause() != cause; cause = cause.getCause()) {
                }

                String msg = cause.getMessage();
                if (msg == null) {
                    throw err;
                }

                // Only a cause whose message mentions webview or chrome leads to fallback mode.
                // Any other layout error, or one with no message, is thrown again and ends
                // onCreate.
                msg = msg.toLowerCase();
                if (!msg.toLowerCase().contains("webview") && !msg.toLowerCase().contains("chrome")) {
                    throw err;
                }

                runOnUiThread(new MainActivityTask(this, 2));
                isFallbackMode = true;
                ImageUtils.logDebug("Failed onCreate(). Error: " + err.getMessage());
                try {
                    setContentView(R.layout.activity_dummy);
                    setupSplashView();
                } catch (Throwable t) {
                    t.printStackTrace();
                }

                return;
            }
        }

        PreferenceFactory prefs = AppPrefs.prefs;
        String prodUrl = prefs.getString(null, "webview_fallback_prod_url", "https://web.example", true);
        String selectedUrl = "default";
        String prefUrl = prefs.getString(this, "DEBUG_URL", "default", false);
        if (prefUrl != null && (prefUrl.equals("default") || prefUrl.startsWith("https://"))) {
            selectedUrl = prefUrl;
        }

        baseUrl = selectedUrl.equals("default") ? "https://web.example" : selectedUrl;
        if (selectedUrl.equals("default") && Patterns.WEB_URL.matcher(prodUrl).matches()) {
            baseUrl = prodUrl;
        }

        // The splash, loading and call fragments are created here but not attached. The login
        // check gets the fragment manager so its TaggedDelegate can place fragments when the
        // result arrives.
        FragmentManager fm = getSupportFragmentManager();
        splashFragment = new SplashFragment();
        loadingFragment = new LoadingFragment();
        loginManager = new BLoginManager(this);
        loginManager.checkLoggedin(new TaggedDelegate(16, this, fm));
        callFragment = new CallFragment();
        setupSplashView();

        webView = new WebViewHolder(this, webViewVersion);
        ImageUtils.logKeyValue("webview", webView.toString());

        // The shared bridge now sends scripts to this activity's web view; onDestroy clears it
        // only while it still points here.
        BridgeHolder.bridge.setWebView(webView);
        dialogManager = new GoogleBilling(this);
        locationHelper = new LocationHelper(this);
        callController = new VolumeObserver(this);
        permissionHelper = new ServiceHub(this);
        notificationController = new ImagePicker(this, permissionHelper);
        videoController = new AppStorage(this, permissionHelper);
        timeoutMonitor = new TimeoutMonitor(this, this);

        CallHolder.instance.initAlarmStates(this);

        CompletionCallback cb = CompletionCallback.getInstance();
        Context ctx = getApplicationContext();
        if (ctx == null) {
            ctx = this;
        }

        cb.reviewClient = ReviewManagerFactory.create(ctx);

        // Created before first use: onPause and resumeSession post or remove timeoutTask, and
        // showExitToast posts exitResetTask.
        exitResetTask = new MainActivityTask(this, 0);
        timeoutTask = new MainActivityTask(this, 1);
        initVideoViews();

        movieView = (VideoView) findViewById(R.id.movieView);
        movieView.setOnPreparedListener(new MoviePreparedListener(this));
        movieView.setOnCompletionListener(new MovieCompletionListener(this));
        Analytics.instance.logEventSafely(null, "app_init");
        WebMessageHandler adsController = new WebMessageHandler();

        // If creating the event logger throws, the SDK is initialised and creation is tried once
        // more. A second failure is logged and leaves the target unset.
        try {
            adsController.target = AppEventsLogger.newLogger(this);
        } catch (Throwable t1) {
            try {
                FacebookSdk.sdkInitialize(getApplicationContext());
                adsController.target = AppEventsLogger.newLogger(this);
            } catch (Throwable t2) {
                ImageUtils.logException(t2);
            }
        }

        adsManager = adsController;
        // An answer intent not yet handled gets the call fragment attached synchronously, so its
        // view exists before handleNotificationIntent fills it. A deep link is handled instead of,
        // not besides, a notification action.
        Intent intent = getIntent();
        if (intent != null) {
            String action = intent.getAction();
            if (action != null && action.equals("android.intent.action.ANSWER") && !checkIntentUuid(intent, false)) {
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.add(R.id.fragment_call, callFragment, "CallFragment");
                fragmentTransaction.commitNow();
            }
            if (!isLinkleDeepLink(intent)) {
                handleNotificationIntent(intent);
            }
        }
        // Created on the main thread, so posts to this handler run there; onDestroy removes its
        // callbacks under this activity's lock.
        mainHandler = new Handler();
        speechManager = new CloudSpeechRecognizer(this);
        ServiceHub hub = SharedHub.instance;
        hub.execute(new MainActivityTask(this, 5), null);
        View decorView = getWindow().getDecorView();
        WebMessageHandler insetsController = new WebMessageHandler(this);
        ViewCompat.setOnApplyWindowInsetsListener(decorView, insetsController);

        // On API 30 and above content is drawn behind the system bars, and the root layout gets a
        // bottom margin equal to the navigation bar height so it stays above it. Older releases
        // use the stable, full-screen layout flags.
        if (Build.VERSION.SDK_INT >= 30) {
            getWindow().setDecorFitsSystemWindows(false);
            int nbHeight = getNavigationBarHeight();
            if (nbHeight > 0) {
                ConstraintLayout root = (ConstraintLayout) findViewById(R.id.constraintLayout);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) root.getLayoutParams();
                lp.bottomMargin = nbHeight;
                root.setLayoutParams(lp);
            }
        } else {
            getWindow().getDecorView().getSystemUiVisibility();
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        MyApplication.runOnMainThread(new UiTask(this, Color.WHITE, 1));
        MyApplication.runOnMainThread(new UiTask(this, Color.BLACK, 0));

        // A startWebLoad requested before this point (startPending) is run now that the views and
        // helpers exist.
        synchronized (this) {
            if (startPending) {
                startWebLoad();
            }
        }

        // Fetches versioninfo.json from the chosen base address on SharedHub, and ApplyTask
        // handles the reply.
        AddressGroupList buildInfo = BuildInfo.INFO;
        String versionUrl = baseUrl + "/versioninfo.json";
        ApplyTask task = new ApplyTask(0, buildInfo, this);
        hub.execute(new ActionTask(versionUrl, task), null);
        Detector.selectionMode = "measured";
        Detector.initFuture = hub.submit(new TaskRunner(26));
    }

    // 1: nothing resolves, 2: this app, 3: the system chooser, 4: another app.
    public final int resolveBrowserType(Intent intent) {
        // Decides by the class name of the activity the system would pick by default. The name is
        // compared exactly with this class, and a name containing ResolverActivity means the
        // chooser. Every matching activity is logged first.
        PackageManager pm = getPackageManager();
        ResolveInfo resolved = pm.resolveActivity(intent, 0);
        if (resolved != null && resolved.activityInfo.name != null) {
            ImageUtils.logDebug("resolveActivityInfo.name: " + resolved.activityInfo.name);
            List<ResolveInfo> resolvedList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
            if (resolvedList != null && resolvedList.size() != 0) {
                for (int i = 0; i < resolvedList.size(); ++i) {
                    ResolveInfo info = resolvedList.get(i);
                    ImageUtils.logDebug("query activityInfo name[" + i + "]: " + info.activityInfo.name);
                }
            }

            if (resolved.activityInfo.name.equals(MainActivity.class.getName())) {
                return 2;
            } else {
                return resolved.activityInfo.name.contains("ResolverActivity") ? 3 : 4;
            }
        } else {
            return 1;
        }
    }

    /**
     * Tries five intents in turn, and the first that resolves acceptably is started: a plain VIEW
     * handled by another app; the same limited to one browser package; a BROWSABLE VIEW with an
     * https selector, where the chooser also counts; the main browser selector; and finally a
     * plain VIEW that resolves to the chooser. An intent this app would handle itself is never
     * started. Each failure is logged before the next try, and running out of options logs the
     * URL.
     */
    public final void openExternalUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            try {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if (resolveBrowserType(intent) == 4) {
                    startActivity(intent);
                    return;
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                intent.setPackage("com.android.chrome");
                if (resolveBrowserType(intent) == 4) {
                    startActivity(intent);
                    return;
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            try {
                Intent selector = new Intent("android.intent.action.VIEW");
                selector.addCategory("android.intent.category.BROWSABLE");
                selector.setData(Uri.fromParts("https", "", null));
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setData(uri);
                intent.setSelector(selector);
                int browserType = resolveBrowserType(intent);
                if (browserType == 4 || browserType == 3) {
                    startActivity(intent);
                    return;
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            try {
                Intent intent = Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_BROWSER);
                intent.setData(uri);
                int browserType = resolveBrowserType(intent);
                if (browserType == 4 || browserType == 3) {
                    startActivity(intent);
                    return;
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            try {
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                if (resolveBrowserType(intent) == 3) {
                    startActivity(intent);
                    return;
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            ImageUtils.logException(new RuntimeException("Failed openURL(). urlString: ".concat(url)));
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }
    }

    /**
     * Does nothing while the shared dispatcher is closed, or while an exit toast is already
     * pending. The first press shows the toast and posts exitResetTask on the shared handler 1800
     * ms later to end the window.
     */
    public final void showExitToast(Context ctx) {
        boolean closed;
        LinkDismissHelper mainDispatcher = SharedDispatcherHolder.dispatcher;
        synchronized (mainDispatcher) {
            closed = mainDispatcher.closed;
        }

        if (!closed) {
            if (!exitPending) {
                exitPending = true;
                try {
                    exitToast = Toast.makeText(ctx, getString(R.string.exit_back_again), Toast.LENGTH_LONG);
                    exitToast.show();
                    ((Handler) SharedHub.instance.handler).postDelayed(exitResetTask, 1800);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImageUtils.logException(e);
                }
            }
        }
    }

    /**
     * The back key is always consumed, both press and release, so the system never handles it. On
     * a first press, screen state 1 with a ready page hands back to the page; otherwise the exit
     * toast shows. A press within the exit window cancels the toast and finishes the activity,
     * unless the dispatcher is closed, in which case the window simply resets.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!exitPending) {
                    if (screenState == 1 && webView != null && webReady) {
                        BridgeHolder.bridge.evaluate("dispatchKeyEvent: AndroidHandler.OnBackButtonPressed()", false);
                    } else {
                        showExitToast(this);
                    }
                } else {
                    if (exitToast != null) {
                        exitToast.cancel();
                        exitToast = null;
                    }

                    boolean closed;
                    LinkDismissHelper mainDispatcher = SharedDispatcherHolder.dispatcher;
                    synchronized (mainDispatcher) {
                        closed = mainDispatcher.closed;
                    }
                    if (closed) {
                        exitPending = false;
                    } else {
                        ImageUtils.logDebug("MainActivity.dispatchKeyEvent() finish()");
                        finish();
                    }
                }
            }

            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs; it
     * shows a short toast naming the view.
     */
    public void Test(View view) {
        Toast.makeText(MainActivity.this, "Btn" + view.toString(), Toast.LENGTH_SHORT).show();
    }

    /**
     * For an unhandled answer intent the call fragment is attached only when it has no view yet,
     * because it may already be showing from an earlier call. The check here only reads the uuid,
     * so handleNotificationIntent can still record and process it. The login manager sees every
     * new intent.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Objects.toString(intent);
        FragmentManager fm;
        String action = intent.getAction();
        super.onNewIntent(intent);
        if (action != null && action.equals("android.intent.action.ANSWER") && !checkIntentUuid(intent, false) && callFragment != null && callFragment.getView() == null) {
            fm = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(R.id.fragment_call, callFragment, "CallFragment");
            fragmentTransaction.commitNow();
        }

        if (!isLinkleDeepLink(intent)) {
            handleNotificationIntent(intent);
        }

        if (loginManager != null) {
            loginManager.checkIntent(intent);
        }
    }

    /**
     * The page is told of the pause, and timeoutTask is posted for 35 seconds later; resumeSession
     * and onDestroy remove it, so it only runs if the activity stays paused that long. pauseTask
     * is then removed from the hub's task list by identity under the list's lock, undoing the
     * schedule in resumeSession. Errors there are logged.
     */
    @Override
    public final void onPause() {
        ImageUtils.logDebug("Start MainActivity.onPause()");
        super.onPause();
        if (!isFallbackMode) {
            ActivityUtils.updateWindowFlags(this);
            BridgeHolder.bridge.evaluate("AndroidHandler.MainActivity('onPause')", false);
            if (timeoutMonitor != null) {
                timeoutMonitor.pause();
            }

            ((Handler) SharedHub.instance.handler).postDelayed(timeoutTask, 35000L);
        }

        ServiceHub hub = SharedHub.instance;
        MainActivityTask task = pauseTask;
        if (task != null) {
            try {
                ArrayList tasks = (ArrayList) hub.tasks;
                synchronized (tasks) {
                    Iterator iterator = tasks.iterator();
                    while (iterator.hasNext()) {
                        if (((ScheduledTask) iterator.next()).task == task) {
                            iterator.remove();
                        }
                    }
                }
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }
        }
        ImageUtils.logDebug("Finished MainActivity.onPause()");
    }

    /**
     * Exceptions from super.onResume or resumeSession are logged, not thrown. Fallback mode stops
     * after super.
     */
    @Override
    public final void onResume() {
        ImageUtils.logDebug("Start MainActivity.onResume()");

        try {
            super.onResume();
            if (isFallbackMode) {
                return;
            }

            resumeSession();
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }

        ImageUtils.logDebug("Finished MainActivity.onResume()");
    }

    /**
     * Resumes the monitor, cancels the pause timeout, and once per needsResume queues
     * WebViewTimerConsumer kind 0 if the page has loaded. It then applies the stored beauty
     * setting to the back renderer, tells the page, recovers pending purchases and schedules
     * pauseTask.
     */
    public final void resumeSession() {
        ActivityUtils.updateWindowFlags(this);
        if (timeoutMonitor != null) {
            timeoutMonitor.resume();
        }

        ServiceHub hub = SharedHub.instance;
        ((Handler) hub.handler).removeCallbacks(timeoutTask);
        synchronized (this) {
            if (needsResume) {
                WebViewHolder holder = webView;
                if (holder.loaded) {
                    holder.runWhenReady(new WebViewTimerConsumer(0));
                }

                needsResume = false;
            }
        }

        BeautyRenderer renderer = backRenderer;
        if (renderer != null) {
            int typeValue = AppPrefs.prefs.getInt(renderer.activity, "beauti1", 0);
            int resolvedType;
            // Stored beauti1 values map 1 to 2, 2 to 3, 3 to 4, and anything else, including the
            // default 0, to 1.
            switch (typeValue) {
                case 1:
                    resolvedType = 2;
                    break;
                case 2:
                    resolvedType = 3;
                    break;
                case 3:
                    resolvedType = 4;
                    break;
                default:
                    resolvedType = 1;
                    break;
            }

            renderer.beautiLevel = resolvedType;
            PeerConnectionSession worker = renderer.activity.sessionWorker;
            if (worker != null) {
                // Type 1 asks the capture for 1280×720 at 30 fps with auto-adjust off and
                // beautiLevel forced to 4. Other types ask for 640×480 at 30 fps with auto-adjust
                // on, and the page is told the ordinal. Example: stored 2 gives type 3, 640×480,
                // and beautiLevel 3.
                int[] profile = (resolvedType == 1) ?
                        new int[]{1280, 720, 30} :
                        new int[]{640, 480, 30};

                int width = profile[0];
                int height = profile[1];
                int fps = profile[2];
                PeerConnectionSession.EXECUTOR.execute(new CaptureFormatTask(worker, width, height, fps, 0));
            }

            if (resolvedType == 1) {
                renderer.autoAdjust = false;
                renderer.beautiLevel = 4;
            } else {
                renderer.autoAdjust = true;
                renderer.beautiLevel = resolvedType;
                BridgeHolder.bridge.evaluate("AndroidHandler.OnBeautiTypeUpdated(" + AnchorConverter.ordinal(resolvedType) + ")", true);
                renderer.updateSending();
            }

            renderer.lastBeautiCheckTime = SystemClock.elapsedRealtime();
        }

        // When the beauty library did not load, the page is told type 1 as well, whatever the
        // stored setting.
        if (!BeautiHelper.sLoadedLibrary) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnBeautiTypeUpdated(1)", true);
        }

        BridgeHolder.bridge.evaluate("AndroidHandler.MainActivity('onResume')", false);
        if (dialogManager != null) {
            dialogManager.recoverPendingPurchases();
        }

        hub.schedule(pauseTask, 1000L);
    }

    /**
     * Tells the page, updates the call audio state, restarts the session worker with task kind 8,
     * and resumes the GL view and camera sources. The front source is unpaused by setting its flag
     * under its lock, and the back one through resume(). It binds the speech service, and forwards
     * a changed dark mode only when the page asked for updates.
     */
    @Override
    public final void onStart() {
        ImageUtils.logDebug("Start MainActivity.onStart()");

        super.onStart();
        if (isFallbackMode) {
            return;
        }

        BridgeHolder.bridge.evaluate("AndroidHandler.MainActivity('onStart')", false);
        updateCallState(4);
        if (sessionWorker != null) {
            PeerConnectionSession worker = sessionWorker;
            PeerConnectionSession.EXECUTOR.execute(new DeferredTask(worker, 8));
        }

        if (glView != null) {
            glView.onResume();
        }

        FaceResultImpl frontSource = frontCameraSource;
        if (frontSource != null) {
            synchronized (frontSource) {
                frontSource.paused = false;
            }
        }

        if (backCameraSource != null) {
            backCameraSource.resume();
        }

        CloudSpeechRecognizer recognizer = this.speechManager;
        if (recognizer != null) {
            Context context = recognizer.activity;
            try {
                context.bindService(new Intent(context, SpeechService.class),
                        recognizer.startTask, Context.BIND_AUTO_CREATE);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        boolean darkMode = AddressGroupList.isDarkMode(this);
        if (isDarkMode != darkMode) {
            isDarkMode = darkMode;
            if (darkModeListening) {
                BridgeHolder.bridge.evaluate("AndroidHandler.OnUpdatedDarkMode(" + isDarkMode + ")", false);
            }
        }

        CallFragment fragment = callFragment;
        if (fragment != null) {
            // The fragment's retry count carries over into ringStep and then starts again from
            // zero.
            fragment.ringStep = fragment.retryCount;
            fragment.retryCount = 0;
        }

        ImageUtils.logDebug("Finished MainActivity.onStart()");
    }

    /**
     * Undoes onStart in matching order: call state, session worker task kind 4, GL view, both
     * camera sources, then the speech listener is removed before the service is unbound. Unbinding
     * errors are printed.
     */
    @Override
    public final void onStop() {
        ImageUtils.logDebug("Start MainActivity.onStop()");

        super.onStop();
        if (isFallbackMode) {
            return;
        }

        isFinishing();
        BridgeHolder.bridge.evaluate("AndroidHandler.MainActivity('onStop')", false);
        updateCallState(3);
        if (sessionWorker != null) {
            PeerConnectionSession worker = sessionWorker;
            PeerConnectionSession.EXECUTOR.execute(new DeferredTask(worker, 4));
        }

        if (glView != null) {
            glView.onPause();
        }

        if (frontCameraSource != null) {
            frontCameraSource.pause();
        }

        if (backCameraSource != null) {
            backCameraSource.pause();
        }

        CloudSpeechRecognizer recognizer = this.speechManager;
        if (recognizer != null) {
            try {
                SpeechService service = recognizer.speechService;
                if (service != null) {
                    service.removeListener(recognizer.sessionCallback);
                }

                recognizer.activity.unbindService(recognizer.startTask);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        ImageUtils.logDebug("Finished MainActivity.onStop()");
    }

    /**
     * Leaving the app, for example with the home key, while in raw state 2 with the call fragment
     * shown calls answer(true) on it.
     */
    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        isFinishing();
        if (screenState == 2) {
            CallFragment fragment = callFragment;
            if (fragment != null && fragment.shown) {
                fragment.answer(true);
            }
        }
    }

    @Override
    public final void onRestart() {
        ImageUtils.logDebug("Start MainActivity.onRestart()");

        super.onRestart();
        if (!isFallbackMode) {
            BridgeHolder.bridge.evaluate("AndroidHandler.MainActivity('onRestart')", false);
        }

        ImageUtils.logDebug("Finished MainActivity.onRestart()");
    }

    /**
     * super.onDestroy runs first. In full mode the monitor is paused and dropped, the pause
     * timeout removed, and the bridge detached before the web view is destroyed. The GL renderer,
     * camera sources, detector, billing, login, location listeners, speech session and handler are
     * released, and the fields cleared so later callbacks see null. Remote config is reset and the
     * shared dispatcher set not closed. Permission callbacks and the review client are cleared
     * only when MyApplication.mainActivity is null at that point.
     */
    @Override
    public final void onDestroy() {
        ImageUtils.logDebug("Start MainActivity.onDestroy()");

        super.onDestroy();
        if (!isFallbackMode) {
            TimeoutMonitor monitor = timeoutMonitor;
            if (monitor != null) {
                monitor.pause();
            }

            timeoutMonitor = null;
            ((Handler) SharedHub.instance.handler).removeCallbacks(timeoutTask);
            // The bridge drops the web view before the view is destroyed, so no script is sent to
            // a destroyed view. A newer MainActivity's web view stays.
            if (BridgeHolder.bridge.webView == webView) {
                BridgeHolder.bridge.setWebView(null);
            }
            WebViewHolder webHost = webView;
            if (webHost != null) {
                webHost.destroy();
            }

            webView = null;
            GlRenderer renderer = beautyRenderer;
            if (renderer != null) {
                renderer.release();
            }

            FaceResultImpl cameraSource = frontCameraSource;
            if (cameraSource != null) {
                cameraSource.release();
                frontCameraSource = null;
            }

            cameraSource = backCameraSource;
            if (cameraSource != null) {
                cameraSource.release();
                backCameraSource = null;
            }

            Detector detectSession = analyticsSession;
            if (detectSession != null) {
                detectSession.release();
                analyticsSession = null;
            }

            if (sessionWorker != null) {
                PeerConnectionSession worker = sessionWorker;
                PeerConnectionSession.EXECUTOR.execute(new DeferredTask(worker, 2));
            }

            AppStorage storage = videoController;
            if (storage != null) {
                storage.release();
                videoController = null;
            }

            GoogleBilling billingManager = dialogManager;
            if (billingManager != null) {
                billingManager.release();
                dialogManager = null;
            }

            try {
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                remoteConfig.reset();
            } catch (Throwable t) {
                ImageUtils.logException(t);
            }

            BLoginManager loginRef = loginManager;
            if (loginRef != null) {
                loginRef.dispose();
                loginManager = null;
            }

            SharedDispatcherHolder.dispatcher.setClosed(false);
            loadingFragment = null;
            splashFragment = null;
            callFragment = null;
            LocationHelper locationRef = locationHelper;
            if (locationRef != null) {
                ProviderListener gpsListener = locationRef.gpsListener;
                locationRef.stopUpdates(gpsListener);
                ProviderListener networkListener = locationRef.networkListener;
                locationRef.stopUpdates(networkListener);
                ProviderListener passiveListener = locationRef.passiveListener;
                locationRef.stopUpdates(passiveListener);
                // After stopping updates, each listener's state is cleared as well, so a later
                // reader finds no old location.
                gpsListener.updating = false;
                gpsListener.locationJson = null;
                networkListener.updating = false;
                networkListener.locationJson = null;
                passiveListener.updating = false;
                passiveListener.locationJson = null;
                locationHelper = null;
            }

            callController = null;
            if (permissionHelper != null && MyApplication.mainActivity == null) {
                PermissionGroup[] permissions = PermissionGroup.values();
                int permissionCount = permissions.length;

                for (int i = 0; i < permissionCount; i++) {
                    PermissionGroup.setCallback(permissions[i], null);
                }

                permissionHelper = null;
            }

            notificationController = null;
            adsManager = null;
            // The same lock as the speech methods, so a speech call cannot use the session or
            // handler while they are torn down.
            synchronized (this) {
                Handler handlerRef = mainHandler;
                if (handlerRef != null) {
                    handlerRef.removeCallbacksAndMessages(null);
                    mainHandler = null;
                }

                SpeechRecognizerSession speechSessionRef = speechSession;
                if (speechSessionRef != null) {
                    speechSessionRef.cancel();
                    speechSession.release();
                    speechSession = null;
                }
            }

            if (MyApplication.mainActivity == null) {
                CompletionCallback.getInstance().reviewClient = null;
            }
        }

        ImageUtils.logDebug("Finished MainActivity.onDestroy()");
    }

    /**
     * Each time the window gains focus, WebViewTimerConsumer kind 1 is queued on the web view.
     */
    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        WebViewHolder holder = this.webView;
        if (hasFocus && holder != null) {
            holder.runWhenReady(new WebViewTimerConsumer(1));
        }
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        newConfig.toString();
    }

    /**
     * Results are passed to the login manager so its sign-in flows can finish.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BLoginManager loginRef = loginManager;
        if (loginRef != null) {
            loginRef.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void onPointerCaptureChanged(boolean hasCapture) {
    }

    /**
     * The restored bundle goes to the web view through runWhenReady, so it waits until the view
     * exists.
     */
    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (this.webView != null) {
            this.webView.runWhenReady(new WebViewScriptConsumer(savedInstanceState, 1));
        }
    }

    /**
     * The WebView state is saved under the holder's lock and measured by writing it into a
     * temporary Parcel, which is recycled in the finally block. Example: a 150000-byte state is
     * kept, while a 300000-byte one is dropped and the page restarts empty. Any failure is printed
     * and the rest of the saved state is still passed on.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        try {
            super.onSaveInstanceState(outState);
            if (this.webView != null) {
                Bundle webState = new Bundle();
                WebViewHolder holder = this.webView;
                synchronized (holder) {
                    WebView view = holder.webView;
                    if (view != null) {
                        try {
                            view.saveState(webState);
                        } catch (Throwable t) {
                            ImageUtils.logException(t);
                        }
                    }
                }

                Parcel parcel = Parcel.obtain();
                int size;
                try {
                    parcel.writeBundle(webState);
                    size = parcel.dataSize();
                } finally {
                    parcel.recycle();
                }

                // Only keep the WebView state when it stays under the transaction size limit.
                if (size <= 204800) {
                    outState.putAll(webState);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Reads the platform's status_bar_height dimension; returns 0 when it is missing or lookup
     * fails.
     */
    public final int getStatusBarHeight() {
        int result = 0;
        try {
            int resourceId = this.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                result = this.getResources().getDimensionPixelSize(resourceId);
            }

            return result;
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return 0;
        }
    }

    /**
     * Returns 0 unless the platform's config_showNavigationBar flag is true and a
     * navigation_bar_height dimension exists.
     */
    public final int getNavigationBarHeight() {
        try {
            int resourceId = this.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
            if (resourceId <= 0) {
                return 0;
            }
            if (!this.getResources().getBoolean(resourceId)) {
                return 0;
            }
            int heightId = this.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
            if (heightId > 0) {
                return this.getResources().getDimensionPixelSize(heightId);
            }
            return 0;
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return 0;
        }
    }

    /**
     * Returns the tallest bounding rectangle of the display cutout stored by the insets listener.
     * Example: heights of 80 and 120 px give 120. It returns 0 when no cutout has been stored,
     * logging only if the listener never ran, or when reading fails.
     */
    public final int getNotchHeight2() {
        try {
            DisplayCutoutCompat cutout = this.insetsListener;
            if (cutout == null) {
                if (!this.calledOnApplyInsets) {
                    ImageUtils.logException(new Exception("Failed getNotchHeight(). mCalledOnApplyWindowInsetsListener == false"));
                }

                return 0;
            } else {
                Iterator<Rect> rects = cutout.getBoundingRects().iterator();
                int notchHeight = 0;
                while (rects.hasNext()) {
                    Rect rect = rects.next();
                    int rectHeight = rect.bottom - rect.top;
                    if (rectHeight > notchHeight) {
                        notchHeight = rectHeight;
                    }
                }

                return notchHeight;
            }
        } catch (Throwable t) {
            ImageUtils.logException(t);
            return 0;
        }
    }

    /**
     * A trace that fails to be created returns null and is not cached, so the next call for that
     * name tries again.
     */
    public final Trace getTrace(String name) {
        if (this.traceMap.containsKey(name)) {
            return (Trace) this.traceMap.get(name);
        } else {
            try {
                Trace trace = FirebasePerformance.getInstance().newTrace(name);
                this.traceMap.put(name, trace);
                return trace;
            } catch (Throwable t) {
                t.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Does nothing unless the splash image is visible. The hide waits 2000 ms when the login
     * screen is not shown and the call view exists but is hidden, and otherwise runs at once.
     * Example: the call layer already visible gives 0 ms. TaskRunnable kind 24 does the hiding
     * with changeState. A missing splash view throws here and is printed.
     */
    public final void hideSplash(Boolean changeState) {
        try {
            View rootView = this.splashView;
            if (rootView.getVisibility() != View.VISIBLE) return;
            View callView = null;
            if (this.callFragment != null) {
                callView = this.callFragment.getView();
            }

            SplashFragment loginView = this.splashFragment;
            int delayTime = (loginView != null ? !loginView.loginShown : true)
                    && callView != null && callView.getVisibility() != View.VISIBLE ? 2000 : 0;

            rootView.postDelayed(new TaskRunnable(24, this, changeState, rootView), delayTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The page did not report ready in time (TimeoutMonitor, or the load watchdog after its
     * retries). Unless it has become ready meanwhile, the failure is reported and a dialog offers a
     * fresh start: its button clears the login and DEBUG_URL and starts the app again.
     */
    public final void onPageLoadTimeout() {
        // loadTimeoutShown is set before the dialog is built, so even a failed dialog is not tried
        // again. The dialog cannot be cancelled, so only its button closes it.
        if (webReady || loadTimeoutShown || isFinishing()) {
            return;
        }
        loadTimeoutShown = true;
        ImageUtils.logException(new Exception("Failed web load. Timeout. url: " + baseUrl));
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("The page could not be loaded. The app will start again.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogClickListener(new ActivityRef(this), this, 2));
            builder.create().show();
        } catch (Throwable t) {
            ImageUtils.logException(t);
        }
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        // Null becomes the bare word null, so callers that quote the result pass the text 'null'.
        // Backslashes are doubled before quotes and line breaks are escaped, so the added
        // backslashes are not doubled again. Example: O'Neil becomes O\'Neil, and a newline
        // becomes \n.
        if (value == null) {
            return "null";
        }
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
