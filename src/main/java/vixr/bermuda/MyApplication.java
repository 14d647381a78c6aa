/*
 * Android Application subclass that runs one-time process startup, times it, and keeps
 * process-wide static handles: the application context, the live MainActivity, the ad activity
 * stored on AdManager.ad, and a foreground flag. onCreate publishes appContext right after the
 * base class initializes, so the static helpers can reach a context while the rest of startup
 * runs. It then registers this object twice: as a process lifecycle observer, which drives
 * resumed, and as an activity lifecycle callback, which fills and clears the activity handles.
 * runOnMainThread and postDelayedOnMain give other code a way to queue work that reports failures
 * instead of throwing.
 */
package vixr.bermuda;

import startup.StartupTask;

import app.AppInitializer;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.LifecycleOwner;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.android.installreferrer.api.InstallReferrerClient;
import com.google.android.gms.ads.AdActivity;

import com.facebook.appevents.AppEventsLogger;

import core.AppLog;
import core.AppPreferences;
import app.bridge.ConfigPatterns;
import core.ConfigPatternsHolder;
import core.Preferences;
import core.TaskExecutors;

import java.util.regex.Pattern;

import com.facebook.FacebookSdk;

import app.ads.InterstitialAdHolder;

import appdata.AppHelper;

import app.font.ResourceAdapter;

import ui.AdManager;
import ui.SafeRunnable;
import ui.WebViewHolder;

import v1.BaseApplication;

/**
 * Holds process-wide static state: the live MainActivity, the ad activity on AdManager.ad, and a
 * resumed flag driven by the lifecycle observer callbacks.
 */
public class MyApplication extends BaseApplication implements DefaultLifecycleObserver, Application.ActivityLifecycleCallbacks {
    /**
     * Set before super.onCreate(), while createdTime is set at the end, so their difference is the
     * whole onCreate time: 1000 and 1250 mean 250 ms.
     */
    public static long appStartTime;
    public static Context appContext;
    public static MainActivity mainActivity;
    public static boolean resumed;

    /**
     * Declared volatile so a write from one thread is seen by reads on any other thread.
     */
    public static volatile long startupElapsedNanos;
    public static volatile long sessionStartTime;
    public static volatile long sessionElapsed;
    public static volatile long windowStartTime;
    public static volatile long lastTickTime;
    public static volatile long createdTime;
    public static volatile int activeCounter;

    public static volatile long lastEventTime;
    public static volatile long loginCheckTime;
    public static volatile int loginCheckResult;

    /**
     * Returns appContext if set, otherwise MainActivity's application context, otherwise null;
     * both fallbacks file a report, so callers must handle null if this runs before onCreate with
     * no activity alive.
     */
    public static Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            MainActivity activity = mainActivity;
            if (activity != null) {
                AppLog.report(new Exception("sApplicationContext == null"));
                // The static field is left unset; only this call falls back to the activity's context
                context = activity.getApplicationContext();
            } else {
                AppLog.report(new Exception("sApplicationContext == null && mainActivity == null"));
                return null;
            }
        }
        return context;
    }

    /**
     * Uses the live MainActivity when there is one and otherwise falls back to the TaskExecutors
     * handler with no delay; the task is wrapped in SafeRunnable either way, and a failure to
     * schedule is reported, not thrown.
     */
    public static void runOnMainThread(Runnable task) {
        Activity activity = mainActivity;
        if (activity == null) {
            postDelayedOnMain(task, 0L);
            return;
        }
        try {
            activity.runOnUiThread(new SafeRunnable(1, task));
        } catch (Throwable t) {
            AppLog.report(t);
        }
    }

    /**
     * Posts to the handler held by TaskExecutors; delayMs is in milliseconds, and an exception
     * while posting is reported and the task is dropped.
     */
    public static void postDelayedOnMain(Runnable r, long delayMs) {
        try {
            ((Handler) TaskExecutors.instance.handler).postDelayed(new SafeRunnable(0, r), delayMs);
        } catch (Throwable t) {
            AppLog.report(t);
        }
    }

    @Override
    public final void onCreate() {
        MyApplication.appStartTime = SystemClock.elapsedRealtime();

        super.onCreate();

        // Set before any SDK or app initializer runs so that code called from them can use
        // getAppContext.
        MyApplication.appContext = this.getApplicationContext();

        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        AppInitializer.init(this);

        AppLog.init();

        AppLog.log("[BMD] MyApplication", "Start onCreate()");

        // Background work below only runs in the app's main process
        boolean isMainProcess = false;
        try {
            String currentProcess;
            // Application.getProcessName exists from API 28; older versions search the running
            // processes for this pid.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                currentProcess = Application.getProcessName();
            } else {
                currentProcess = null;
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                if (am != null && am.getRunningAppProcesses() != null) {
                    int myPid = Process.myPid();
                    for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                        if (info.pid == myPid) {
                            currentProcess = info.processName;
                            break;
                        }
                    }
                }
            }
            // If no entry matches the pid, currentProcess stays null and equals returns false, so
            // an unknown process counts as non-main; any exception above also leaves it false.
            isMainProcess = getPackageName().equals(currentProcess);
        } catch (Throwable t) {
            AppLog.report(t);
        }
        if(isMainProcess) {
            WebViewHolder.setDataDirectorySuffix(this);
            TaskExecutors.instance.schedule(new app.util.DeferredCall(this, 18), null);

            Preferences preferenceFactory = AppPreferences.instance;
            TaskExecutors.instance.schedule(new tasks.BitmapRecycleTask(preferenceFactory, 13), null);

            Pattern pattern = ConfigPatterns.pattern;
            ConfigPatterns configPatterns = ConfigPatternsHolder.instance;
            TaskExecutors.instance.schedule(new StartupTask(15), null);
        }

        // Queried only while no referrer is stored under install_referrer_v2; ResourceAdapter gets
        // the connection callbacks. Unlike the block above, this runs in every process.
        if (TextUtils.isEmpty(AppPreferences.instance.getString(null, "install_referrer_v2", "", false))) {
            final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
            client.startConnection(new ResourceAdapter(client));
        }

        AppEventsLogger.Companion dispatcher = AppEventsLogger.Companion;
        FacebookSdk contextSource = FacebookSdk.INSTANCE;

        AppEventsLogger.activateApp(this, null);

        AdjustConfig adjustConfig = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");

        adjustConfig.setOnDeferredDeeplinkResponseListener(new AppHelper());

        adjustConfig.setLogLevel(LogLevel.WARN);

        Adjust.initSdk(adjustConfig);

        // Registered after the SDKs start; this is what makes onActivityCreated and
        // onActivityDestroyed fill and clear mainActivity and the ad activity.
        registerActivityLifecycleCallbacks(this);

        final InterstitialAdHolder adBridge = AdManager.ad;

        AppLog.log("[BMD] MyApplication", "Finished onCreate()");
        // Paired with appStartTime for the startup duration.
        MyApplication.createdTime = SystemClock.elapsedRealtime();

    }

    @Override
    public final void onResume(LifecycleOwner owner) {

        // Cleared again in onPause. Nothing else in this class sets it.
        MyApplication.resumed = true;
    }

    /**
     * Matches classes exactly, so subclasses of MainActivity or AdActivity are not tracked; a
     * newly created MainActivity replaces any earlier one.
     */
    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        if (activity.getClass() == MainActivity.class) {
            MyApplication.mainActivity = (MainActivity) activity;
        } else {
            final InterstitialAdHolder adBridge = AdManager.ad;
            if (activity.getClass() == AdActivity.class) {

                adBridge.extra = activity;
            }
        }
    }

    /**
     * The remaining activity callbacks are left empty; tracking happens only on create and
     * destroy.
     */
    @Override
    public final void onActivityPaused(Activity activity) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    /**
     * ProcessLifecycleOwner reports pause for the process as a whole, not for each activity, so
     * resumed tracks whether any activity of the app is in the foreground.
     */
    @Override
    public final void onPause(LifecycleOwner owner) {
        MyApplication.resumed = false;
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    /**
     * Clears a handle only when the destroyed activity is the one stored, so destroying an older
     * instance after a newer one has been stored leaves the newer one in place.
     */
    @Override
    public final void onActivityDestroyed(Activity activity) {

        if (activity.getClass() == MainActivity.class) {
            AppLog.log("[BMD] MyApplication", "onActivityDestroyed(). MainActivity");
            if (MyApplication.mainActivity == activity) {
                MyApplication.mainActivity = null;
            }

        } else {
            final InterstitialAdHolder adBridge = AdManager.ad;
            if (activity.getClass() == AdActivity.class && adBridge.extra == activity) {

                adBridge.extra = null;
            }
        }
    }
}
