package vixr.bermuda;

import actions.SingleTask;

import age.AgeSignalListener;
import age.AgeSignalManager;

import app.animation2.NetworkCache;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.ads.InterstitialAdHolder;

import bundles.BundleUtils;

import callbacks.ResultCallback;

import chatdb.ChatDbState;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.play.agesignals.AgeSignalsManagerFactory;
import com.google.android.play.agesignals.AgeSignalsRequest;
import com.google.android.play.core.integrity.StandardIntegrityManager;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.Gson;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.common.model.RemoteModelManager;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.TranslateRemoteModel;
import com.google.mlkit.nl.translate.Translator;
import com.linklemobile.linkle.R;

import consent.ConsentManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import app.chat.core.TaggedDelegate;

import device.KeyguardUtils;

import app.tasks.TaskRunnable;

import app.face.FaceAction;
import app.face.FaceResultImpl;
import face.DetectionSettings;
import face.ExpressionPreferences;
import face.FaceDetectSetting;
import face.WinkPreferences;


import helpers.ToStringHelper;

import app.timing.TimeoutMonitor;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import app.worker.BackgroundTask;

import network.SessionUtils;

import app.detect.Detector;
import app.detect.ModelHolder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.CameraCapturer;
import org.webrtc.CameraVideoCapturer;

import permission.CrashlyticsCore;

import queue.RequestQueue;
import queue.ReviewCompletion;
import queue.UniqueIdTask;

import app.tasks4.LoginSyncTask;

import app.render.BeautyRenderer;
import app.render.CameraTask;
import app.render.GlRenderer;
import rtc.IntSettingTask;
import app.render.PeerConnectionSession;
import app.render.RtcControlTask;
import rtc.ScreenCaptureTask;
import app.render.DeferredTask;
import rtc.TalkRecognizerTask;
import app.render.ViewRect;

import runnables.PairTask;

import settings.FaceDetectCallback;
import settings.LegacySettingsParser;

import startup.RestartTask;

import render.gl.GlRequestHolder;

import storage.DeleteRoomTransaction;
import storage.NudityListener;

import com.android.billingclient.api.BillingClient;
import support.KeyedItem;
import support.MediaTool;
import com.android.billingclient.api.ProductDetails;

import tasks.DeleteMessagesTransaction;

import text.Concat;

import translate.TranslatorCallback;
import translate.TranslatorHolder;


import translator.TranslatorState;

import ui.ActivityActionRunnable;
import ui.MainActivityTask;
import ui.AdInitTask;
import ui.AlarmMode;
import ui.AdManager;
import ui.AppStorage;
import ui.AppStorageReadTask;
import ui.BridgeHolder;
import ui.JsBridgeTask;
import ui.CallHolder;
import ui.JsCallback;
import ui.ConsentType;
import ui.FileReaderThread;
import ui.GoogleBilling;
import ui.ImagePicker;
import ui.LocationHelper;
import ui.NotificationHelper;
import ui.PermissionGroup;
import ui.PermissionResultHandler;
import ui.PermissionState;
import ui.LaunchPickerRunnable;
import ui.TaskRunner;
import ui.RoomsJsonTask;
import ui.StoragePermissionCallback;
import ui.SpeechSettings;
import ui.SplashFragment;
import ui.StickerDownloadListener;
import ui.SaveImageTask;
import ui.StringCallback;
import ui.SubsPurchaseCallback;
import ui.ThrottledAudioController;
import ui.ToggleKeepScreenOnTask;
import ui.TokenListener;
import ui.UiTask;
import ui.TouchDispatchTask;
import ui.VolumeObserver;
import ui.WebMessageHandler;

import app.bridge.Analytics;
import app.service.ServiceHub;
import app.bridge.AppContainer;
import app.bridge.AppPrefs;
import util.BootMetrics;
import app.bridge.BuildInfo;
import app.bridge.CallbackDispatcher;
import app.bridge.CompletionCallback;
import util.DeviceInfo;
import app.bridge.FcmPushCallback;
import app.bridge.FirebaseTokenStore;
import app.bridge.ImageUtils;
import app.bridge.IntegrityTokenHolder;
import app.bridge.ResourceFile;
import app.bridge.TokenState;
import app.bridge.TokenSuccessListener;
import util.Vibration;
import util.VideoTrimmer;

import vixr.bermuda.beautification.BertyBridge;
import vixr.bermuda.beautification.BertyCapability;
import vixr.bermuda.chat.model.Message;
import vixr.bermuda.chat.model.MessageDto;
import vixr.bermuda.chat.model.Room;
import vixr.bermuda.chat.model.RoomDto;
import vixr.bermuda.chat.model.RoomSetting;
import vixr.bermuda.login.BLoginManager;

/**
 * Keeps the owning activity and a chat-database helper; tasks built with this instance
 * (ActivityActionRunnable, JsBridgeTask, TouchDispatchTask, RoomsJsonTask, the render
 * TaskRunnable) receive it so they can reach these fields later on other threads.
 */
public class AndroidWebViewJavascriptInterface {
    public final MainActivity activity;
    /**
     * Holds initFuture, the Gson instance and the onOutOfMemory hook used by the Realm methods
     * below; the constructor attaches a fresh ChatDbState to it before any bridge call can use it.
     */
    public final ToStringHelper databaseHelper;
    /**
     * Three values: -1 until enableCapture is first called, 0 after enableCapture(true), 1 after
     * enableCapture(false); setRoomStatus posts action 3 on entering a room only while it is still
     * -1.
     */
    public int captureState = -1;

    /**
     * A null activity is rejected at once because most bridge methods dereference activity without
     * checking it.
     */
    public AndroidWebViewJavascriptInterface(MainActivity mainActivity) throws RuntimeException {
        super();
        if (mainActivity == null) {
            throw new IllegalStateException("mainActivity == null");
        }

        this.activity = mainActivity;
        this.databaseHelper = new ToStringHelper(8, (byte) 0);
        this.databaseHelper.state = new ChatDbState();
    }

    @JavascriptInterface
    public void acceptCallFromRoom(String roomId, String callId) {
        // Accepting a call touches the UI, so the room and call ids are wrapped in
        // ActivityActionRunnable and posted to the main thread instead of running on the bridge
        // thread.
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, roomId, callId));
    }

    @JavascriptInterface
    public void adjustTrackEvent(String eventToken) {
        // The token is passed unchanged to the Adjust SDK; which token stands for which event is
        // decided by the page.
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    @JavascriptInterface
    public void askMandatoryPermission() {
        // With no permission helper the request is dropped, not queued for later.
        ServiceHub permissionHelper = this.activity.permissionHelper;
        if (permissionHelper == null) {
            return;
        }

        // Camera and microphone are asked for in one request; the handler code 0 keeps it apart
        // from the startup request in showWeb (1) and the location request (2).
        PermissionGroup[] groups = new PermissionGroup[]{PermissionGroup.CAMERA, PermissionGroup.MIC};
        permissionHelper.requestPermissions(groups, new PermissionResultHandler(permissionHelper, 0));
    }

    @JavascriptInterface
    public void buyCoin(String productId, String extra) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        synchronized (billing) {
            // Three outcomes under the billing lock: a null productId or a product missing from
            // inappProductDetails reports billing error E002 to the page, a closed billing object
            // returns with no report, and a known product starts the in-app purchase flow.
            if (productId != null) {
                if (billing.closed) {
                    return;
                }

                ProductDetails offer = (ProductDetails) billing.inappProductDetails.get(productId);
                if (offer == null) {
                    GoogleBilling.notifyBillingError(0, billing.activity.getString(R.string.billing_error) + " (E002)", "E002");
                    return;
                }

                billing.launchPurchaseFlow("inapp", offer);
                return;
            }

            GoogleBilling.notifyBillingError(0, billing.activity.getString(R.string.billing_error) + " (E002)", "E002");
        }
    }

    @JavascriptInterface
    public void cancelCapture(int target) {
        MainActivity mainActivity = this.activity;
        // Target 0 is handled inline: under the controller lock the renderer's capture target is
        // cleared and captureSize goes back to -1. Target 1 is delegated to leftTouchHandler, and
        // any other value is ignored.
        if (target == 0) {
            ThrottledAudioController controller = mainActivity.rightTouchHandler;
            synchronized (controller) {
                controller.renderer.setCaptureTarget(null, 0, 0, false);
                controller.captureSize = -1;
            }
            return;
        }

        if (target == 1) {
            mainActivity.leftTouchHandler.cancelCapture();
        }
    }

    @JavascriptInterface
    public void cancelRequestReadFileData(int requestId) {
        ImagePicker picker = this.activity.notificationController;
        if (picker != null) {
            ConcurrentHashMap readers = picker.readers;
            FileReaderThread reader = (FileReaderThread) readers.get(requestId);
            if (reader != null) {
                // Raising cancelled asks the reader thread started by requestReadFileData to stop;
                // join then waits at most 3000 ms for it to end.
                reader.cancelled = true;
                try {
                    reader.join(3000L);
                    // Only a reader that is still alive after the wait is dropped from the map
                    // here; a reader that ended in time keeps its entry for other code to handle.
                    if (reader.isAlive()) {
                        readers.remove(Integer.valueOf(requestId));
                    }
                } catch (Throwable e) {
                    // An interruption during join, or any other failure, drops the entry without
                    // waiting further.
                    readers.remove(Integer.valueOf(requestId));
                    return;
                }
            }
        }
    }

    @JavascriptInterface
    public void cancelSpeechRecognizer() {
        // Starting, stopping and level queries for speech all lock the activity, so a cancel
        // cannot run in the middle of a session being started.
        synchronized (this.activity) {
            this.activity.stopSpeechServices();
        }
    }

    @JavascriptInterface
    public void cancelVideoReady(int target) {
        MainActivity mainActivity = this.activity;
        // Target 0 clears the post-render task and the videoReady flag together under the
        // controller lock, undoing requestVideoReady for that side; target 1 is delegated to
        // leftTouchHandler.
        if (target == 0) {
            ThrottledAudioController controller = mainActivity.rightTouchHandler;
            synchronized (controller) {
                controller.renderer.setPostRenderTask(null);
                controller.videoReady = false;
            }
            return;
        }

        if (target == 1) {
            mainActivity.leftTouchHandler.cancelVideoReady();
        }
    }

    @JavascriptInterface
    public void checkExit() {
        MainActivity mainActivity = this.activity;
        mainActivity.showExitToast(mainActivity);
    }

    @JavascriptInterface
    public void checkNudityImage(int requestId, String image, float threshold, String extra, boolean flag) {
        // When there is no image or no detector the page still gets OnImageNudityDetected with its
        // requestId and null, so it can match the failure to its request.
        if (image == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnImageNudityDetected(" + requestId + ", null)", false);
            return;
        }

        Detector detector = this.activity.analyticsSession;
        if (detector == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnImageNudityDetected(" + requestId + ", null)", false);
            return;
        }

        // The detector gets requestId with the image, threshold, extra and flag and runs on its
        // own; the result comes back through the ResultCallback, not from this method.
        detector.runAsync(requestId, image, threshold, extra, flag, new ResultCallback(9));
    }

    @JavascriptInterface
    public void checkWebViewInnerSize(int width, int height, float density) {
        GlRenderer renderer = this.activity.beautyRenderer;
        if (renderer != null && !renderer.disposed) {
            // Converts the page height to pixels by multiplying by density and truncating, e.g.
            // 640 × 2.625 = 1680.
            int innerHeight = (int) (height * density);
            // A non-positive result or an unchanged height leaves the renderer alone; otherwise
            // the new height is stored and sizeChanged is raised so the renderer can react to it.
            if (innerHeight > 0 && renderer.contentHeight != innerHeight) {
                renderer.contentHeight = innerHeight;
                renderer.sizeChanged = true;
            }
        }
    }

    @JavascriptInterface
    public void clearCacheDir() {
        File externalCacheDir = this.activity.getExternalCacheDir();
        try {
            // Only the direct children of the external cache directory are deleted; File.delete
            // does not remove a non-empty directory, so nested content stays. A null cache
            // directory ends in the catch below.
            File[] files = externalCacheDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete();
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void clearInviteReferrerURL() {
        // Removes the key that getInviteReferrerURL reads, so later reads return its empty
        // default.
        AppPrefs.instance.remove("bermuda_invite_referrer_key");
    }

    @JavascriptInterface
    public void consumeProduct(String productId, String purchaseToken, String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        // Consumption runs as BackgroundTask mode 4 posted to the main thread, with callbackId
        // handed on for the reply; nothing is answered from here.
        MyApplication.runOnMainThread(new BackgroundTask(billing, productId, purchaseToken, callbackId, 4));
    }

    @JavascriptInterface
    public void consumePurchasedProduct() {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        synchronized (billing) {
            // Both steps run under the billing lock, so none of the other billing bridge calls,
            // which lock the same object, can run between setting the flag and starting recovery.
            billing.recoveryPending = true;
            billing.recoverPendingPurchases();
        }
    }

    @JavascriptInterface
    public void deleteMessage(String messageId) {
        ToStringHelper helper = this.databaseHelper;
        // Blocks the bridge thread until the database helper has finished its setup; every Realm
        // method in this class starts with this wait.
        CrashlyticsCore.await((Future) helper.initFuture);
        Realm realm = Realm.getDefaultInstance();
        try {
            // executeTransaction commits the delegate's changes as one transaction and cancels
            // them if the delegate throws.
            realm.executeTransaction(new TaggedDelegate(29, helper, messageId));
        } catch (Throwable e) {
            if (realm != null) {
                try {
                    realm.close();
                } catch (Throwable closeError) {
                    e.addSuppressed(closeError);
                }
            }
            throw e;
        }
        // Each Realm.getDefaultInstance must be matched by one close, so the success path closes
        // the instance opened above.
        realm.close();
    }

    @JavascriptInterface
    public void deleteMessages(String uid, String otherId, long beforeTs) {
        ToStringHelper helper = this.databaseHelper;
        // Same open, transaction and close pattern as deleteMessage, but wrapped in an outer catch
        // that drops failures; an OutOfMemoryError additionally calls helper.onOutOfMemory.
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                // DeleteMessagesTransaction receives uid, otherId and beforeTs; which messages go
                // relative to beforeTs is decided inside it.
                realm.executeTransaction(new DeleteMessagesTransaction(helper, uid, otherId, beforeTs));
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }
    }

    @JavascriptInterface
    public void deleteRoom(String uid, String otherId) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                // Removes the data of the conversation between uid and otherId in one transaction;
                // the page gets no reply on success or on failure.
                realm.executeTransaction(new DeleteRoomTransaction(helper, uid, otherId));
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }
    }

    @JavascriptInterface
    public void deleteTranslatorLanguageModel(String callbackId, String language) {
        TranslatorState state = TranslatorHolder.instance;
        // The translator methods all lock the shared TranslatorState, so the chosen language and
        // the translators built from it change together.
        synchronized (state) {
            try {
                String languageCode;
                // fromLanguageTag returns null for tags that ML Kit does not support, so an
                // unsupported tag never matches myLanguage here.
                if (language == null) {
                    languageCode = null;
                } else {
                    languageCode = TranslateLanguage.fromLanguageTag(language);
                }
                // Deleting the model of the user's own language first clears myLanguage and
                // rebuilds the translators without it, before the download is removed.
                if (languageCode != null && languageCode.equals((String) state.myLanguage)) {
                    state.myLanguage = null;
                    state.rebuildTranslators();
                }
                RemoteModelManager manager = RemoteModelManager.getInstance();
                TranslateRemoteModel model = new TranslateRemoteModel.Builder(language).build();
                // Success and failure arrive later through TranslatorCallback modes 2 and 3; only
                // an exception thrown while starting the deletion is answered here with false.
                manager.deleteDownloadedModel(model).addOnSuccessListener(new TranslatorCallback(callbackId, 2))
                        .addOnFailureListener(new TranslatorCallback(callbackId, 3));
            } catch (Exception e) {
                BridgeHolder.bridge.sendBoolean(callbackId, false);
                e.toString();
            }
        }
    }

    @JavascriptInterface
    public void disableFacialExpressionDetector() {
        // Static flag read by receiveTriggeredAction before it records a gesture, so turning it
        // off stops recording for every face tracker.
        FaceResultImpl.gesturesEnabled = false;
    }

    @JavascriptInterface
    public void disableWebLoadHandler() {
        MainActivity mainActivity = this.activity;
        // Marks the page as loaded and cancels the load-timeout monitor, the same first steps
        // runFirstScript takes, but no queued scripts are replayed.
        mainActivity.webReady = true;
        TimeoutMonitor monitor = mainActivity.timeoutMonitor;
        if (monitor == null) {
            return;
        }

        monitor.cancel();
    }

    @JavascriptInterface
    public void dismissCallFromRoom() {
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, 5));
    }

    @JavascriptInterface
    public void downloadStickerResource(String name) {
        // Progress and completion go to StickerDownloadListener; GlRequestHolder.queue is also the
        // object the sticker listing and removal methods lock on.
        GlRequestHolder.queue.download(name, new StickerDownloadListener());
    }

    @JavascriptInterface
    public void downloadTranslatorLanguageModel(String callbackId, String language) {
        try {
            // DownloadConditions built with no options set no Wi-Fi or charging requirement for
            // the download; the outcome comes back through the two TranslatorCallbacks.
            RemoteModelManager.getInstance().download(new TranslateRemoteModel.Builder(language).build(), new DownloadConditions.Builder().build())
                    .addOnSuccessListener(new TranslatorCallback(callbackId, 4))
                    .addOnFailureListener(new TranslatorCallback(callbackId));
        } catch (Exception e) {
            // An exception thrown while starting the download is answered with FALSE and a message
            // built by TranslatorState.errorMessage.
            InterstitialAdHolder.sendResult(callbackId, Boolean.FALSE, TranslatorState.errorMessage(e));
            e.toString();
        }
    }

    @JavascriptInterface
    public void enableCapture(boolean enabled) {
        // captureState is written before the action is posted (1 when enabling, 6 when disabling),
        // so a setRoomStatus that runs afterwards sees that capture was set explicitly.
        if (enabled) {
            this.captureState = 0;
            MyApplication.runOnMainThread(new ActivityActionRunnable(this, 1));
            return;
        }

        this.captureState = 1;
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, 6));
    }

    @JavascriptInterface
    public void enableFacialExpressionDetector() {
        FaceResultImpl.gesturesEnabled = true;
    }

    @JavascriptInterface
    public void enableSendingRenderedVideoFrame(boolean enabled) {
        BeautyRenderer renderer = this.activity.backRenderer;
        // A repeated call with the same value returns early. A change is stored even with no
        // videoSink, and it is only pushed (updateSending, or notifySending(false)) when a sink is
        // attached at the time of the call.
        if (renderer.sendingEnabled == enabled) {
            return;
        }

        renderer.sendingEnabled = enabled;
        if (renderer.videoSink == null) {
            return;
        }

        if (enabled) {
            renderer.updateSending();
        } else {
            renderer.notifySending(false);
        }
    }

    @JavascriptInterface
    public void facebookLoggerAchievedLevelEvent(String level) {
        // The Facebook logger is reached through adsManager.target; a missing handler or a missing
        // logger drops the event.
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        AppEventsLogger logger = (AppEventsLogger) handler.target;
        if (logger == null) {
            return;
        }

        // Logged as the standard achieved-level event with the level under the fb_level parameter.
        Bundle bundle = BundleUtils.of("fb_level", level);
        logger.logEvent("fb_mobile_level_achieved", bundle);
    }

    @JavascriptInterface
    public void facebookLoggerCompletedRegistrationEvent(String method) {
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        AppEventsLogger logger = (AppEventsLogger) handler.target;
        if (logger == null) {
            return;
        }

        Bundle bundle = BundleUtils.of("fb_registration_method", method);
        logger.logEvent("fb_mobile_complete_registration", bundle);
    }

    @JavascriptInterface
    public void facebookLoggerPurchaseEvent(double amount, String currencyCode) {
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        AppEventsLogger logger = (AppEventsLogger) handler.target;
        if (logger == null) {
            return;
        }

        // BigDecimal.valueOf keeps the decimal form of the double, e.g. 4.99 stays 4.99 rather
        // than the long binary expansion new BigDecimal(4.99) would give; an unknown ISO 4217 code
        // makes Currency.getInstance throw out of this method.
        BigDecimal value = BigDecimal.valueOf(amount);
        Currency currency = Currency.getInstance(currencyCode);
        logger.logPurchase(value, currency);
    }

    @JavascriptInterface
    public void finishApp() {
        // The log line names the bridge call before the activity is finished, so a debug log shows
        // what ended it.
        ImageUtils.logDebug("AndroidWebViewJavascriptInterface.finishApp() finish()");
        this.activity.finish();
    }

    @JavascriptInterface
    public void firebaseAnalyticsGetRemoteConfigAsLong(String callbackId, String key) {
        // The two remote-config getters differ only in the TaskRunner mode (0 here, 1 in the
        // string getter); the lookup runs on AppContainer's executor and answers callbackId from
        // there.
        AppContainer.instance.execute(new TaskRunner(key, callbackId, 0), null);
    }

    @JavascriptInterface
    public void firebaseAnalyticsGetRemoteConfigAsString(String callbackId, String key) {
        AppContainer.instance.execute(new TaskRunner(key, callbackId, 1), null);
    }

    @JavascriptInterface
    public void firebaseAnalyticsSendEvent(String eventName, String params) {
        NetworkCache analytics = Analytics.instance;
        if (eventName == null) {
            return;
        }

        // ensureFirebaseAnalytics must succeed before target can be used as FirebaseAnalytics;
        // otherwise the event is dropped.
        if (!analytics.ensureFirebaseAnalytics()) {
            return;
        }

        try {
            Bundle bundle;
            // A null params and the literal text null both mean no parameters; params that fail to
            // parse as a JSON object also fall back to logging the event with a null bundle.
            if (params != null && !params.equals("null")) {
                try {
                    bundle = NetworkCache.fromJSONObject(new JSONObject(params));
                } catch (Throwable e) {
                    bundle = null;
                }
            } else {
                bundle = null;
            }

            ((FirebaseAnalytics) analytics.target).logEvent(eventName, bundle);
        } catch (Throwable e) {
            // Analytics failures are ignored.
        }
    }

    @JavascriptInterface
    public void firebaseAnalyticsSetUserProperty(String name, String value) {
        NetworkCache analytics = Analytics.instance;
        // Nothing is sent unless analytics is available and name is non-null; a null value is
        // passed on unchanged.
        if (analytics.ensureFirebaseAnalytics() && name != null) {
            try {
                ((FirebaseAnalytics) analytics.target).setUserProperty(name, value);
            } catch (Throwable e) {
                // Analytics failures are ignored.
            }
        }
    }

    @JavascriptInterface
    public void getAgeSignal(String callbackId) {
        AgeSignalManager manager;
        // Creates the shared AgeSignalManager on first use under the class lock, so concurrent
        // bridge calls end up with the same instance.
        synchronized (AgeSignalManager.class) {
            if (AgeSignalManager.instance == null) {
                AgeSignalManager.instance = new AgeSignalManager(0);
            }
            manager = AgeSignalManager.instance;
        }

        MainActivity mainActivity = this.activity;
        TranslatorCallback callback = new TranslatorCallback(callbackId, 13);
        try {
            Task task = AgeSignalsManagerFactory.create(mainActivity).checkAgeSignals(AgeSignalsRequest.builder().build());
            // One listener type handles both success and failure, each built from the manager and
            // the TranslatorCallback with mode 13 that answers callbackId.
            task.addOnSuccessListener(new AgeSignalListener(manager, callback))
                    .addOnFailureListener(new AgeSignalListener(manager, callback));
        } catch (Throwable e) {
            // Only exceptions thrown while creating the client or starting the check reach this
            // catch; describeError turns them into text that is sent to callbackId.
            String error = AgeSignalManager.describeError(e);
            String id = callback.callbackId;
            InterstitialAdHolder.sendString(id, error, true);
        }
    }

    @JavascriptInterface
    public void getAllStickerResourcesName(String callbackId) {
        RequestQueue lock = GlRequestHolder.queue;
        String[] names;
        collect: {
            // Holds the sticker queue lock so the listing cannot overlap removeStickerResource or
            // removeAllStickerResources, which take the same lock.
            synchronized (lock) {
                Context context = MyApplication.getAppContext();
                if (context != null) {
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        AssetManager assets = context.getAssets();
                        if (assets != null) {
                            // A bundled sticker counts only when its asset folder sticker/<name>
                            // lists at least one entry; an empty folder is skipped.
                            String[] bundled = assets.list("sticker");
                            if (bundled != null) {
                                for (String name : bundled) {
                                    String[] contents = assets.list("sticker/" + name);
                                    if (contents != null && contents.length != 0) {
                                        list.add(name);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        // Downloaded stickers are the subdirectories of the sticker folder under
                        // external files; plain files there, such as the .zip archives
                        // removeStickerResource also deletes, are skipped.
                        String stickerPath = context.getExternalFilesDir(null).getPath() + "/sticker";
                        File stickerDir = new File(stickerPath);
                        if (stickerDir.isDirectory()) {
                            String[] downloaded = stickerDir.list();
                            if (downloaded != null) {
                                for (int index = 0; index < downloaded.length; index++) {
                                    String name = downloaded[index];
                                    if (new File(stickerDir, name).isDirectory()) {
                                        list.add(name);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The labelled block gives every path one exit: names stays null for a null
                    // context or an empty result and is only set when at least one sticker was
                    // found.
                    if (list.size() != 0) {
                        names = list.toArray(new String[list.size()]);
                        break collect;
                    }
                }
            }
            names = null;
        }

        // An empty result is sent as null, not as an empty JSON array.
        if (names == null) {
            InterstitialAdHolder.sendString(callbackId, null, true);
            return;
        }

        String json = new JSONArray(Arrays.asList(names)).toString();
        InterstitialAdHolder.sendString(callbackId, json, true);
    }

    @JavascriptInterface
    public void getAnrExitInfo(String callbackId) {
        // JsBridgeTask modes 0, 1 and 2 serve getDisplayInfo, getAnrExitInfo and
        // getSpeechRecognizerSupportedLocales; each runs on AppContainer's executor and answers
        // callbackId itself.
        AppContainer.instance.execute(new JsBridgeTask(this, callbackId, 1), null);
    }

    @JavascriptInterface
    public void getBertyCapabilities(String callbackId) {
        try {
            BertyBridge.getInstance().getBertyCapabilities(callbackId);
        } catch (Throwable e) {
            // When the beautification bridge throws, the page still gets a capabilities document:
            // the fixed JSON below marks morph, makeup, softlight and skin as unavailable with
            // reason loading and recover soon, encoded with BertyCapability.base64.
            ImageUtils.logException(e);
            String payload = BertyCapability.base64("{\"v\":1,\"morph\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"slots\":[]},\"makeup\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"regions\":[]},\"softlight\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]},\"skin\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]}}");
            InterstitialAdHolder.sendString(callbackId, payload, true);
        }
    }

    @JavascriptInterface
    public void getBootInfo(String callbackId) {
        // appStart and bootTime must both be positive before the one-time flag is claimed;
        // otherwise null is sent and the flag stays free.
        long appStart = MyApplication.appStartTime;
        long bootTime = MyApplication.lastEventTime;
        String info = null;
        // Boot metrics are reported only once per process.
        if (appStart > 0L && bootTime > 0L && BootMetrics.reported.compareAndSet(false, true)) {
            try {
                long windowStart = MyApplication.windowStartTime;
                // activityStart is taken with BootMetrics.positiveDelta from appStart to
                // windowStart; activityBootTimeMs is bootTime minus it.
                long activityStart = BootMetrics.positiveDelta(appStart, windowStart);
                long webLoadStart = MyApplication.sessionStartTime;
                long created = MyApplication.createdTime;
                JSONObject object = new JSONObject();
                object.put("bootTimeMs", bootTime);
                object.put("activityBootTimeMs", bootTime - activityStart);
                // startedInBackground is true when the window appeared more than 2000 ms after the
                // later of created and appStart, e.g. appStart 1000, created 1200, windowStart
                // 4000 gives 4000 - 1200 = 2800 > 2000, so true; a windowStart of 0 always gives
                // false.
                object.put("startedInBackground", windowStart > 0L && windowStart - (created > appStart ? created : appStart) > 2000L);
                object.put("appCreateMs", BootMetrics.positiveDelta(appStart, created));
                object.put("activityStartMs", activityStart);
                object.put("firstFrameMs", BootMetrics.positiveDelta(appStart, MyApplication.lastTickTime));
                object.put("webLoadStartMs", BootMetrics.positiveDelta(appStart, webLoadStart));
                int loginState = MyApplication.loginCheckResult;
                // A loginCheckResult of 0 is sent as JSON null, a positive value as true and a
                // negative one as false.
                object.put("loggedIn", loginState == 0 ? JSONObject.NULL : Boolean.valueOf(loginState > 0));
                object.put("remoteConfigMs", BootMetrics.positiveDelta(appStart, MyApplication.sessionElapsed));
                object.put("loginCheckMs", BootMetrics.positiveDelta(appStart, MyApplication.loginCheckTime));
                object.put("model", Build.MODEL);
                object.put("osVersion", Build.VERSION.RELEASE);
                // Flag 2 is Base64.NO_WRAP, so the encoded payload has no line breaks.
                info = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), 2);
            } catch (Throwable e) {
                // A failure after the flag was claimed still leaves it set, so this call and later
                // ones send null.
                e.toString();
            }
        }

        InterstitialAdHolder.sendString(callbackId, info, true);
    }

    @JavascriptInterface
    public void getBootTimeMs(String callbackId) {
        long bootTime = MyApplication.lastEventTime;
        // Shares BootMetrics.reported with getBootInfo: whichever call claims the flag first gets
        // the value, and later calls of either get -1 or null while it stays set. A non-positive
        // bootTime short-circuits before compareAndSet and leaves the flag unclaimed.
        BridgeHolder.bridge.sendLong(bootTime <= 0L || !BootMetrics.reported.compareAndSet(false, true) ? -1L : bootTime, callbackId);
    }

    @JavascriptInterface
    public void getCameraExposureCompensation(String callbackId) {
        PeerConnectionSession session = this.activity.sessionWorker;
        int compensation = -1;
        // -1 is sent when there is no session, the session is disposed, or the capturer is missing
        // or not a CameraCapturer.
        if (session != null && !session.disposed) {
            CameraVideoCapturer capturer = session.capturer.capturer;
            if (capturer != null && capturer instanceof CameraCapturer) {
                compensation = ((CameraCapturer) capturer).getExposureCompensation();
            }
        }

        BridgeHolder.bridge.sendLong(compensation, callbackId);
    }

    @JavascriptInterface
    public void getCameraInfo(String callbackId) {
        PeerConnectionSession session = this.activity.sessionWorker;
        String info = null;
        // info stays null when there is no session or no CameraCapturer;
        // supportedAutoExposureCompensation is written as false in every case.
        if (session != null) {
            CameraVideoCapturer capturer = session.capturer.capturer;
            if (capturer != null && capturer instanceof CameraCapturer) {
                boolean supportedExposureCompensation = ((CameraCapturer) capturer).isSupportedExposureCompensation();
                try {
                    JSONObject object = new JSONObject();
                    object.put("supportedExposureCompensation", supportedExposureCompensation);
                    object.put("supportedAutoExposureCompensation", false);
                    info = object.toString();
                } catch (Throwable e) {
                    ImageUtils.logException(e);
                }
            }
        }

        InterstitialAdHolder.sendString(callbackId, info, true);
    }

    @JavascriptInterface
    public void getDisplayInfo(String callbackId) {
        AppContainer.instance.execute(new JsBridgeTask(this, callbackId, 0), null);
    }

    @JavascriptInterface
    public void getFBIIDToken(String callbackId) {
        FirebaseMessaging messaging;
        // FirebaseMessaging.getInstance is called under the class lock; the token arrives later
        // through TokenListener mode 0.
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance();
        }

        messaging.getToken().addOnCompleteListener(new TokenListener(callbackId, 0));
    }

    @JavascriptInterface
    public void getFCMAccessToken(String callbackId) {
        // The access token, or its failure, comes back through StringCallback mode 1; sendFCM
        // calls fetchAccessToken with the same true argument.
        FirebaseTokenStore.tokenState.fetchAccessToken(true, new StringCallback(callbackId, 1));
    }

    @JavascriptInterface
    public void getInnateID(String callbackId) {
        Context context = this.activity;
        String androidId = "";
        try {
            // Reads Settings.Secure ANDROID_ID; a reply is sent in every case, with an empty
            // string when the value is null or the lookup throws.
            String value = Settings.Secure.getString(context.getContentResolver(), "android_id");
            if (value != null) {
                androidId = value;
            }
        } catch (Throwable e) {
            // Falls back to an empty id.
        }

        InterstitialAdHolder.sendString(callbackId, androidId, false);
    }

    @JavascriptInterface
    public void getInstallReferrer(String callbackId) {
        // The referrer getters read separate keys: install_referrer_v2 here, install_referrer in
        // getReferrer and bermuda_invite_referrer_key in getInviteReferrerURL, each with an empty
        // default.
        String referrer = AppPrefs.instance.getString(null, "install_referrer_v2", "", false);
        InterstitialAdHolder.sendString(callbackId, referrer, false);
    }

    @JavascriptInterface
    public void getIntegrityToken(String callbackId) {
        IntegrityTokenHolder holder = ImageUtils.lock;
        MainActivity mainActivity = this.activity;
        JsCallback callback = new JsCallback(callbackId, 3);
        Task task;
        // Under the holder lock a ready provider is wrapped in an already completed task;
        // otherwise prepareToken is called and its providerTask is used.
        synchronized (holder) {
            if (holder.tokenProvider != null) {
                task = Tasks.forResult(holder.tokenProvider);
            } else {
                holder.prepareToken(mainActivity);
                task = holder.providerTask;
            }
        }

        // With no task to chain on, the callback is given null at once.
        if (task == null) {
            CrashlyticsCore.deliver(callback, null);
            return;
        }

        // onSuccessTask chains the token request after the provider is available, so a failure in
        // either step reaches the failure listener; both listeners share the same callback.
        task.onSuccessTask(provider -> ((StandardIntegrityManager.StandardIntegrityTokenProvider) provider).request(StandardIntegrityManager.StandardIntegrityTokenRequest.builder().build()))
                .addOnSuccessListener(new TokenSuccessListener(callback))
                .addOnFailureListener(new TokenSuccessListener(callback));
    }

    @JavascriptInterface
    public void getInviteReferrerURL(String callbackId) {
        String referrer = AppPrefs.instance.getString(null, "bermuda_invite_referrer_key", "", false);
        InterstitialAdHolder.sendString(callbackId, referrer, false);
    }

    @JavascriptInterface
    public void getItemAppStorage(String key, int requestId) {
        AppStorage storage = this.activity.videoController;
        if (storage == null) {
            return;
        }

        // A null key is answered with OnAppStorageRead(requestId, null) at once, before waiting
        // for the storage to load.
        if (key == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnAppStorageRead(" + requestId + ", null)", false);
            return;
        }

        // Blocks until loadFuture completes, so the key check below sees the loaded key list.
        CrashlyticsCore.await(storage.loadFuture);
        synchronized (storage) {
            // Only a known key is read, by AppStorageReadTask on the AppStorage executor; an
            // unknown key gets the same null reply without scheduling a read.
            if (storage.keys.contains(key)) {
                AppContainer.instance.execute(new AppStorageReadTask(storage, key, requestId), "[BMD] AppStorage");
                return;
            }

            BridgeHolder.bridge.evaluate("AndroidHandler.OnAppStorageRead(" + requestId + ", null)", false);
        }
    }

    @JavascriptInterface
    public void getLastMessageTs(String callbackId, String uid, String otherId) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        long ts = -1L;
        try {
            Realm realm = Realm.getDefaultInstance();
            long lastTs;
            try {
                RealmQuery query = realm.where(Message.class);
                query.equalTo("uid", uid);
                query.equalTo("otherId", otherId);
                // When the conversation has a cleared timestamp, only messages newer than it
                // count, e.g. messages at 100, 200 and 300 with a clear at 250 give 300, and a
                // clear at 350 gives -1.
                long clearedTs = ToStringHelper.findClearedTs(realm, uid, otherId);
                if (clearedTs != -1L) {
                    query.greaterThan("ts", clearedTs);
                }
                // Sorting descending makes first() the newest remaining message; an empty result
                // is reported as -1.
                query.sort("ts", Sort.DESCENDING);
                RealmResults results = query.findAll();
                if (results.isEmpty()) {
                    lastTs = -1L;
                } else {
                    lastTs = ((Message) results.first()).getTs();
                }
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
            ts = lastTs;
        } catch (Throwable e) {
            // Any failure, including the rethrow above, ends here and leaves ts at -1, so the page
            // still gets a reply.
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }

        BridgeHolder.bridge.sendLong(ts, callbackId);
    }

    @JavascriptInterface
    public void getLastMessageUpdatedAt(String callbackId, String uid, String otherId) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        long updatedAt = -1L;
        try {
            Realm realm = Realm.getDefaultInstance();
            long lastUpdatedAt;
            try {
                RealmQuery query = realm.where(Message.class);
                query.equalTo("uid", uid);
                query.equalTo("otherId", otherId);
                // Same as getLastMessageTs but on updatedAt: the cleared timestamp filters against
                // updatedAt, so a message created before the clear but updated after it still
                // counts.
                long clearedTs = ToStringHelper.findClearedTs(realm, uid, otherId);
                if (clearedTs != -1L) {
                    query.greaterThan("updatedAt", clearedTs);
                }
                query.sort("updatedAt", Sort.DESCENDING);
                RealmResults results = query.findAll();
                if (results.isEmpty()) {
                    lastUpdatedAt = -1L;
                } else {
                    lastUpdatedAt = ((Message) results.first()).getUpdatedAt();
                }
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
            updatedAt = lastUpdatedAt;
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }

        BridgeHolder.bridge.sendLong(updatedAt, callbackId);
    }

    @JavascriptInterface
    public void getLastRoomUpdatedAt(String callbackId, String uid) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        long updatedAt = -1L;
        try {
            Realm realm = Realm.getDefaultInstance();
            long lastUpdatedAt;
            try {
                // Rooms have no cleared-timestamp filter; the newest updatedAt among the user's
                // rooms is sent, or -1 when there are none or the query fails.
                RealmQuery query = realm.where(Room.class);
                query.equalTo("uid", uid);
                query.sort("updatedAt", Sort.DESCENDING);
                RealmResults results = query.findAll();
                if (results.isEmpty()) {
                    lastUpdatedAt = -1L;
                } else {
                    lastUpdatedAt = ((Room) results.first()).getUpdatedAt();
                }
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
            updatedAt = lastUpdatedAt;
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }

        BridgeHolder.bridge.sendLong(updatedAt, callbackId);
    }

    @JavascriptInterface
    public void getLocale(String callbackId) {
        String language;
        try {
            int sdk = Build.VERSION.SDK_INT;
            MainActivity mainActivity = this.activity;
            Locale locale;
            // From API 24 the configuration holds a locale list and its first entry is used; older
            // versions have only the single configuration locale.
            if (sdk >= 24) {
                locale = mainActivity.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = mainActivity.getResources().getConfiguration().locale;
            }

            language = locale.getLanguage();
            // Chinese is split by country: TW and HK give zh-t, every other country, e.g. CN,
            // gives zh-s; other languages are sent as their bare language code such as en.
            if (language.equals("zh")) {
                String country = locale.getCountry();
                if (!country.equals("TW") && !country.equals("HK")) {
                    language = "zh-s";
                } else {
                    language = "zh-t";
                }
            }
        } catch (Exception e) {
            // Any failure, such as a null locale, is reported as the word default.
            language = "default";
        }

        InterstitialAdHolder.sendString(callbackId, language, false);
    }

    @JavascriptInterface
    public void getMessages(String callbackId, String uid, String otherId, int limit, long beforeTs) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        String json;
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
                RealmQuery query = realm.where(Message.class);
                query.equalTo("uid", uid);
                query.equalTo("otherId", otherId);
                // Pages backwards: only messages strictly older than beforeTs, newest first, at
                // most limit of them; e.g. 30 matches with limit 20 return the 20 newest, and the
                // oldest ts returned can serve as the next beforeTs.
                query.lessThan("ts", beforeTs);
                query.sort("ts", Sort.DESCENDING);
                RealmResults results = query.findAll();
                int size = results.size();
                ArrayList<MessageDto> list = new ArrayList<>();
                for (int index = 0; index < Math.min(size, limit); index++) {
                    Message message = (Message) results.get(index);
                    // Null rows are skipped, so fewer than limit items can come back even when
                    // more rows match; a limit of 0 or below gives an empty list.
                    if (message != null) {
                        list.add(MessageDto.fromMessage(message));
                    }
                }
                json = ((Gson) helper.gson).toJson(list);
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
            // Any failure is answered with an empty JSON array rather than no reply.
            json = "[]";
        }

        InterstitialAdHolder.sendString(callbackId, json, true);
    }

    @JavascriptInterface
    public void getMyVideoAspectRatio(String callbackId) {
        // The my-video methods use backRenderer and the your-video methods use frontRenderer, e.g.
        // getYourVideoAspectRatio reads frontRenderer.
        float ratio = this.activity.backRenderer.aspectRatio();
        BridgeHolder.bridge.sendFloat(callbackId, ratio);
    }

    @JavascriptInterface
    public void getNotConsumedOnetimeProducts(String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            InterstitialAdHolder.sendString(callbackId, null, true);
            return;
        }

        // Queries unconsumed in-app purchases; getSubsPurchaseInfo queries subs with true as the
        // second argument instead of false.
        JsCallback callback = new JsCallback(callbackId, 2);
        billing.queryPurchases("inapp", false, new CallbackDispatcher(callback, 3));
    }

    @JavascriptInterface
    public String getNotificationByKey(String key) {
        NotificationHelper helper = CallHolder.notifier;
        HashMap states = helper.alarmStates;
        // Alarm states are loaded from the activity on the first query; later queries use the
        // in-memory map.
        if (!helper.alarmsInitialized) {
            helper.initAlarmStates(this.activity);
        }

        String prefKey;
        // The page key to preference key mapping is the same as in setNotificationByKey; an
        // unknown key maps to an empty key that the lookup below skips.
        switch (key) {
            case "cafe":
                prefKey = "CAFEALARM";
                break;
            case "feed":
                prefKey = "FEEDALARM";
                break;
            case "event":
                prefKey = "EVENTALARM";
                break;
            case "message":
                prefKey = "ALARM";
                break;
            case "nightnoti":
                prefKey = "EVENTNIGHTALARM";
                break;
            default:
                prefKey = "";
                break;
        }

        AlarmMode state;
        // A key with no stored state, including every unknown key, is reported as notinited.
        if (states.containsKey(prefKey) && !prefKey.isEmpty()) {
            state = (AlarmMode) states.get(prefKey);
        } else {
            state = AlarmMode.NOTINITED;
        }

        if (state == AlarmMode.DISABLED) {
            return "disabled";
        }
        if (state == AlarmMode.ON) {
            return "on";
        }
        if (state == AlarmMode.OFF) {
            return "off";
        }
        if (state == AlarmMode.FOLLOWING) {
            return "following";
        }
        return "notinited";
    }

    @JavascriptInterface
    public void getNudityAverageElapsedTime(String callbackId) {
        Detector detector = this.activity.analyticsSession;
        int elapsed = detector != null ? detector.avgMs : 0;
        BridgeHolder.bridge.sendLong(elapsed, callbackId);
    }

    @JavascriptInterface
    public void getNudityModelInfo(String callbackId) {
        ResourceFile model = ModelHolder.sharedModel.buffer;
        // A remote model shows its id and size, a local one its localVersion and localSize, e.g.
        // version: 3, fileSize: 1048576; with no model buffer the text is Not exist.
        String info = model == null ? "Not exist"
                : new StringBuilder("version: ").append(model.remote ? model.id : model.localVersion)
                .append(", fileSize: ").append(model.remote ? model.size : model.localSize).toString();
        InterstitialAdHolder.sendString(callbackId, info, false);
    }

    @JavascriptInterface
    public String getOSVersion() {
        return DeviceInfo.getOsVersion();
    }

    @JavascriptInterface
    public void getPeerConnectionStats(String callbackId) {
        if (this.activity.sessionWorker != null) {
            PeerConnectionSession session = this.activity.sessionWorker;
            // Stats are gathered on the WebRTC executor by RtcControlTask mode 0; with no session
            // the callback is never answered.
            PeerConnectionSession.EXECUTOR.execute(new RtcControlTask(session, callbackId, 0));
        }
    }

    @JavascriptInterface
    public void getProductInfo(String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        JsCallback callback = new JsCallback(callbackId, 0);
        synchronized (billing) {
            // When the billing object is closed, callbackId is not answered.
            if (!billing.closed) {
                String productInfo = billing.inappProductsJson;
                // Cached product JSON is delivered through PairTask mode 19 on AppContainer's
                // executor.
                if (productInfo != null) {
                    AppContainer.instance.execute(new PairTask(19, callback, productInfo), null);
                    return;
                }

                // Otherwise the callback is stored in pendingInappCallback, replacing any callback
                // already waiting there.
                billing.pendingInappCallback = callback;
                BillingClient client = billing.billingClient;
                int connectionState;
                if (client != null) {
                    connectionState = client.getConnectionState();
                } else {
                    // A missing client is treated as state 3,
                    // BillingClient.ConnectionState.CLOSED; CLOSED and 0 (DISCONNECTED) cause the
                    // client to be destroyed and created again, while CONNECTING (1) and CONNECTED
                    // (2) are left alone.
                    connectionState = 3;
                }
                if (connectionState == 3 || connectionState == 0) {
                    billing.destroyBillingClient();
                    billing.createBillingClient();
                }
            }
        }
    }

    @JavascriptInterface
    public void getProfileString(String callbackId) {
        BLoginManager loginManager = this.activity.loginManager;
        // With no login manager an empty string is sent; otherwise the profile comes back through
        // StringCallback mode 0.
        if (loginManager == null) {
            InterstitialAdHolder.sendString(callbackId, "", true);
            return;
        }

        loginManager.getLoggedInProfile(new StringCallback(callbackId, 0));
    }

    @JavascriptInterface
    public void getReferrer(String callbackId) {
        String referrer = AppPrefs.instance.getString(null, "install_referrer", "", false);
        InterstitialAdHolder.sendString(callbackId, referrer, false);
    }

    @JavascriptInterface
    public void getRenderingFPS(String callbackId) {
        GlRenderer renderer = this.activity.beautyRenderer;
        // -1 tells the page that no GL renderer exists.
        float fps = renderer != null ? renderer.fps : -1.0F;
        BridgeHolder.bridge.sendFloat(callbackId, fps);
    }

    @JavascriptInterface
    public void getRoomSetting(String callbackId, String uid, String otherId, String key) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        String setting = null;
        try {
            Realm realm = Realm.getDefaultInstance();
            String value;
            try {
                RealmQuery query = realm.where(RoomSetting.class);
                // A setting is keyed by one composite id built from uid, otherId and key; its
                // stored JSON text is sent, or null when the row is missing or the lookup fails.
                query.equalTo("_id", RoomSetting.makeId(uid, otherId, key));
                RoomSetting roomSetting = (RoomSetting) query.findFirst();
                value = roomSetting != null ? roomSetting.getJsonValue() : null;
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
            setting = value;
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }

        InterstitialAdHolder.sendString(callbackId, setting, true);
    }

    @JavascriptInterface
    public void getRooms(String callbackId, String uid, int limit, long beforeTs) {
        // The room list is built as JSON by RoomsJsonTask on AppContainer's executor, which
        // answers callbackId itself.
        AppContainer.instance.execute(new RoomsJsonTask(this, uid, limit, beforeTs, callbackId), null);
    }

    @JavascriptInterface
    public void getSessionId(String callbackId) {
        String sessionId = this.activity.sessionUuid;
        InterstitialAdHolder.sendString(callbackId, sessionId, false);
    }

    @JavascriptInterface
    public void getSessionTime(String callbackId) {
        // Uses wall-clock milliseconds since webStartMillis, so a change of the device clock
        // shifts the result.
        long elapsed = System.currentTimeMillis() - this.activity.webStartMillis;
        BridgeHolder.bridge.sendLong(elapsed, callbackId);
    }

    @JavascriptInterface
    public void getSpeechRecognizerAudioLevel(String callbackId) {
        // The level is read and sent while holding the activity lock that the speech start and
        // stop calls also take.
        synchronized (this.activity) {
            String level = this.activity.getSpeechLevel();
            InterstitialAdHolder.sendString(callbackId, level, false);
        }
    }

    @JavascriptInterface
    public void getSpeechRecognizerSupportedLocales(String callbackId) {
        AppContainer.instance.execute(new JsBridgeTask(this, callbackId, 2), null);
    }

    @JavascriptInterface
    public void getStringSharedPreference(String callbackId, String key, String defaultValue) {
        String value = AppPrefs.instance.getString(null, key, defaultValue, false);
        InterstitialAdHolder.sendString(callbackId, value, true);
    }

    @JavascriptInterface
    public void getSubsProductInfo(String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        JsCallback callback = new JsCallback(callbackId, 4);
        // Subscription counterpart of getProductInfo: cached subsProductsJson is delivered through
        // PairTask mode 20, otherwise the callback waits in pendingSubsCallback and a closed or
        // disconnected client is rebuilt.
        synchronized (billing) {
            if (!billing.closed) {
                String subsInfo = billing.subsProductsJson;
                if (subsInfo != null) {
                    AppContainer.instance.execute(new PairTask(20, callback, subsInfo), null);
                    return;
                }

                billing.pendingSubsCallback = callback;
                BillingClient client = billing.billingClient;
                int connectionState;
                if (client != null) {
                    connectionState = client.getConnectionState();
                } else {
                    connectionState = 3;
                }
                if (connectionState == 3 || connectionState == 0) {
                    billing.destroyBillingClient();
                    billing.createBillingClient();
                }
            }
        }
    }

    @JavascriptInterface
    public void getSubsPurchaseInfo() {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        synchronized (billing) {
            // Purchases are queried only once subscription product details are loaded; before that
            // the page receives OnReceivedSubsPurchaseInfo(null).
            if (billing.subsProductsJson != null) {
                billing.queryPurchases("subs", true, new SubsPurchaseCallback());
                return;
            }

            BridgeHolder.bridge.evaluate("AndroidHandler.OnReceivedSubsPurchaseInfo(null)", false);
        }
    }

    @JavascriptInterface
    public void getSystemInfo(String callbackId) {
        String info;
        try {
            // Built on each call from Build constants; a JSON error is answered with null.
            JSONObject object = new JSONObject();
            object.put("type", "android");
            object.put("sdk", Build.VERSION.SDK_INT);
            object.put("release", Build.VERSION.RELEASE);
            object.put("manufacturer", Build.MANUFACTURER);
            object.put("brand", Build.BRAND);
            object.put("model", Build.MODEL);
            info = object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            info = null;
        }

        InterstitialAdHolder.sendString(callbackId, info, true);
    }

    @JavascriptInterface
    public void getTranslatorDownloadedModel(String callbackId) {
        try {
            // The list of downloaded models arrives through TranslatorCallback mode 6 and failures
            // through mode 7; an exception while starting the query is answered with an empty JSON
            // array.
            RemoteModelManager.getInstance().getDownloadedModels(TranslateRemoteModel.class).addOnSuccessListener(new TranslatorCallback(callbackId, 6))
                    .addOnFailureListener(new TranslatorCallback(callbackId, 7));
        } catch (Exception e) {
            InterstitialAdHolder.sendString(callbackId, "[]", false);
        }
    }

    @JavascriptInterface
    public void getUniqueId(String callbackId) {
        JsCallback callback = new JsCallback(callbackId, 1);
        AppContainer.instance.execute(new UniqueIdTask(callback, 14), null);
    }

    @JavascriptInterface
    public void getVersion(String callbackId) {
        String version = (String) BuildInfo.INFO.addresses;
        InterstitialAdHolder.sendString(callbackId, version, false);
    }

    @JavascriptInterface
    public void getVideoScalingType(String callbackId) {
        int scalingType = this.activity.backRenderer.scaleMode;
        // Inverse of setVideoScalingType, read from the back renderer: 2 is fill, 1 is fit, and
        // any other mode is sent as an empty string.
        String type = scalingType == 2 ? "fill" : scalingType == 1 ? "fit" : "";
        InterstitialAdHolder.sendString(callbackId, type, false);
    }

    @JavascriptInterface
    public void getYourVideoAspectRatio(String callbackId) {
        float ratio = this.activity.frontRenderer.aspectRatio();
        BridgeHolder.bridge.sendFloat(callbackId, ratio);
    }

    @JavascriptInterface
    public void goToPermissionSetting() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        MainActivity mainActivity = this.activity;
        // Opens this app's page in system settings through a package: URI, then finishes the
        // activity.
        mainActivity.startActivity(intent.setData(Uri.parse("package:" + mainActivity.getPackageName())));
        ImageUtils.logDebug("AndroidWebViewJavascriptInterface.goToPermissionSetting() finish()");
        mainActivity.finish();
    }

    @JavascriptInterface
    public void hideSplash() {
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, 2));
    }

    @JavascriptInterface
    public void inKeyguardRestrictedInputMode(String callbackId) {
        boolean restricted = KeyguardUtils.isRestrictedInput(this.activity);
        BridgeHolder.bridge.sendBoolean(callbackId, restricted);
    }

    @JavascriptInterface
    public void isAcceptedMarketing(String callbackId) {
        Boolean notAccepted = Boolean.FALSE;
        // Only a stored AGREEMENT_TERMS of exactly 1 counts as accepted; the missing default -1
        // and every other number give false.
        Boolean accepted = AppPrefs.instance.getInt(this.activity, "AGREEMENT_TERMS", -1) == 1 ? Boolean.TRUE : notAccepted;
        BridgeHolder.bridge.sendBoolean(callbackId, accepted);
    }

    @JavascriptInterface
    public void isGpuPassthrough(String callbackId) {
        BeautyRenderer renderer = this.activity.backRenderer;
        boolean passthrough = renderer != null && renderer.passthrough;
        BridgeHolder.bridge.sendBoolean(callbackId, passthrough);
    }

    @JavascriptInterface
    public void isInterstitialAdReady() {
        InterstitialAdHolder ads = AdManager.ad;
        // With ads disabled nothing is sent back; otherwise AdInitTask mode 1 is posted to the
        // main thread.
        if (!ads.enabled) {
            return;
        }

        MyApplication.runOnMainThread(new AdInitTask(ads, 1));
    }

    @JavascriptInterface
    public void isMobileConnected(String callbackId) {
        MainActivity mainActivity = this.activity;
        boolean connected = false;
        try {
            // Differs from isWifiConnected only in the false flag passed to
            // SessionUtils.isConnected; an exception is reported as false.
            connected = SessionUtils.isConnected(mainActivity, false);
        } catch (Throwable e) {
            // Reported as not connected.
        }

        BridgeHolder.bridge.sendBoolean(callbackId, connected);
    }

    @JavascriptInterface
    public void isSplashLoggedIn(String callbackId) {
        SplashFragment splash = this.activity.splashFragment;
        boolean loggedIn = splash != null ? splash.loginShown : false;
        BridgeHolder.bridge.sendBoolean(callbackId, loggedIn);
    }

    @JavascriptInterface
    public void isStickerDownloaded(String callbackId, String name) {
        boolean downloaded = GlRequestHolder.queue.isDownloaded(name);
        Boolean result = downloaded;
        // The reply carries the sticker name next to the result.
        InterstitialAdHolder.sendResult(callbackId, name, result);
    }

    @JavascriptInterface
    public void isSwitchedVideo(String callbackId) {
        // isFrontCamera is the flag switchVideo toggles after swapping the two video surfaces.
        boolean switched = this.activity.isFrontCamera;
        BridgeHolder.bridge.sendBoolean(callbackId, switched);
    }

    @JavascriptInterface
    public void isWifiConnected(String callbackId) {
        MainActivity mainActivity = this.activity;
        boolean connected = false;
        try {
            connected = SessionUtils.isConnected(mainActivity, true);
        } catch (Throwable e) {
            // Reported as not connected.
        }

        BridgeHolder.bridge.sendBoolean(callbackId, connected);
    }

    @JavascriptInterface
    public void listItemAppStorage(String callbackId) {
        AppStorage storage = this.activity.videoController;
        if (storage == null) {
            return;
        }

        String json = "";
        CrashlyticsCore.await(storage.loadFuture);
        try {
            // Lists every file in the app's private files directory, not only keys AppStorage
            // tracks; no files or an error give an empty string rather than an empty array.
            String[] files = storage.context.fileList();
            if (files != null && files.length != 0) {
                json = new JSONArray(Arrays.asList(files)).toString();
            }
        } catch (Throwable e) {
            // An empty list is reported.
        }

        InterstitialAdHolder.sendString(callbackId, json, true);
    }

    @JavascriptInterface
    public void loadInterstitialAd() {
        InterstitialAdHolder ads = AdManager.ad;
        if (!ads.enabled) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnInterstitialAdFailedToLoad()", false);
            return;
        }

        Context context = MyApplication.getAppContext();
        if (context == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnInterstitialAdFailedToLoad()", false);
            return;
        }

        MyApplication.runOnMainThread(new PairTask(16, ads, context));
    }

    @JavascriptInterface
    public void logOut(String provider) {
        // Clears the stored fbuid, logs out of the given provider, finishes the activity and
        // schedules RestartTask 700 ms later on the main thread.
        AppPrefs.instance.putString("fbuid", "");
        MainActivity mainActivity = this.activity;
        BLoginManager loginManager = mainActivity.loginManager;
        if (loginManager != null) {
            loginManager.logout(provider);
        }

        ImageUtils.logDebug("AndroidWebViewJavascriptInterface.logOut() finish()");
        mainActivity.finish();
        MyApplication.postDelayedOnMain(new RestartTask(14), 700L);
    }

    @JavascriptInterface
    public void moveBackground() {
        MainActivity mainActivity = this.activity;
        // moveTaskToBack returns false when the task could not be moved; then the home screen is
        // started instead.
        if (mainActivity.moveTaskToBack(true)) {
            return;
        }

        Intent intent = new Intent();
        intent.setAction("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        mainActivity.startActivity(intent);
    }

    @JavascriptInterface
    public void moveMyVideo(float fromX, float fromY, float fromWidth, float fromHeight, float toX, float toY, float toWidth, float toHeight) {
        // Index 0 addresses my video and 1 your video; TouchDispatchTask receives the source and
        // destination rectangles and runs on the main thread.
        MyApplication.runOnMainThread(new TouchDispatchTask(this, 0, fromX, fromY, fromWidth, fromHeight, toX, toY, toWidth, toHeight));
    }

    @JavascriptInterface
    public void moveYourVideo(float fromX, float fromY, float fromWidth, float fromHeight, float toX, float toY, float toWidth, float toHeight) {
        MyApplication.runOnMainThread(new TouchDispatchTask(this, 1, fromX, fromY, fromWidth, fromHeight, toX, toY, toWidth, toHeight));
    }

    @JavascriptInterface
    public void nativeRTC_control(String command) {
        if (command == null) {
            return;
        }

        PeerConnectionSession session = this.activity.sessionWorker;
        if (session == null) {
            return;
        }

        PeerConnectionSession.EXECUTOR.execute(new RtcControlTask(session, command, 1));
    }

    @JavascriptInterface
    public void nativeRTC_onMessage(String type, String payload) {
        MainActivity mainActivity = this.activity;
        // Give the WebRTC client up to ten seconds to be created.
        try {
            // The wait blocks this bridge call for up to ten seconds while the session is created
            // elsewhere.
            mainActivity.rtcReadyLatch.await(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so code further up this thread still sees the
            // interruption.
            Thread.currentThread().interrupt();
        }

        PeerConnectionSession session = mainActivity.sessionWorker;
        // After the wait the session can still be missing; the message is then logged with its
        // type and dropped, not queued.
        if (session == null) {
            ImageUtils.logDebug("nativeRTC_onMessage(). dropped: webRTCClient not ready. type=" + type);
            return;
        }

        PeerConnectionSession.EXECUTOR.execute(new TaskRunnable(14, session, type, payload));
    }

    @JavascriptInterface
    public void openFileChooser(String callbackId) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        // Fixed defaults of quality 70 and maxSize 1000 with no crop and single selection;
        // openFileChooser2 and openMultipleFileChooser pass their own values.
        picker.openPicker(callbackId, 70, 1000, false, false);
    }

    @JavascriptInterface
    public void openFileChooser2(String callbackId, int quality, int maxSize, boolean crop) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        picker.openPicker(callbackId, quality, maxSize, crop, false);
    }

    @JavascriptInterface
    public void openMultipleFileChooser(String callbackId, int quality, int maxSize) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        picker.openPicker(callbackId, quality, maxSize, false, true);
    }

    @JavascriptInterface
    public void openPhotoPicker(String callbackId, boolean video, boolean multiple) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        // Up to API 28 the read-files permission is requested first and LaunchPickerRunnable opens
        // the picker from its result; newer versions open the picker directly.
        if (Build.VERSION.SDK_INT <= 28) {
            picker.permissions.request(PermissionGroup.READ_FILE, new LaunchPickerRunnable(picker, callbackId, multiple));
            return;
        }

        picker.launchPicker(callbackId, multiple);
    }

    @JavascriptInterface
    public void openRateUs() {
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"));
        intent.addFlags(1208483840);
        try {
            this.activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app is installed.
        }
    }

    @JavascriptInterface
    public void openSupportCenter(String contact) {
        if (contact == null) {
            return;
        }

        String version = (String) BuildInfo.INFO.addresses;
        String model = Concat.of("Model: (", Build.MODEL, ")");
        String osVersion = DeviceInfo.getOsVersion();
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(Concat.builderOf("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?entry.1134912568=",
                        Uri.encode(contact, "@"), "&entry.1887912535=", model, "&entry.530230578=").append(version).append("&entry.1892832686=").append(osVersion)
                        .toString()));
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openURL(String url) {
        try {
            // The page's URL is handed to the system as a VIEW intent; a malformed URL or one no
            // app handles only prints a stack trace.
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pauseSticker(int target) {
        MainActivity mainActivity = this.activity;
        // Target 0 pauses the back renderer's processors; any other value, not only 1, pauses the
        // front renderer, and resumeSticker uses the same split.
        if (target == 0) {
            mainActivity.backRenderer.pauseProcessors();
            return;
        }

        mainActivity.frontRenderer.pauseProcessors();
    }

    @JavascriptInterface
    public void playMovieURL(String url) {
        // Playback starts from the main thread through JsBridgeTask mode 3; stopMovie posts
        // ActivityActionRunnable action 7.
        MyApplication.runOnMainThread(new JsBridgeTask(this, url, 3));
    }

    @JavascriptInterface
    public void putStringSharedPreference(String key, String value) {
        AppPrefs.instance.putString(key, value);
    }

    @JavascriptInterface
    public void receiveTriggeredAction(String action) {
        BeautyRenderer renderer = this.activity.frontRenderer;
        // When there is no face tracker the camera sources are set up once, and the action is
        // dropped if there is still no tracker afterwards.
        if (renderer.faceTracker == null) {
            this.activity.initCameraSources();
            if (renderer.faceTracker == null) {
                return;
            }
        }

        FaceAction expression;
        // Action names must match exactly, including case and the space, e.g. Wink Right; anything
        // else is recorded as NONE.
        switch (action) {
            case "Wink Right":
                expression = FaceAction.WINK_RIGHT;
                break;
            case "OpenMouth":
                expression = FaceAction.OPEN_MOUTH;
                break;
            case "BrowUp Right":
                expression = FaceAction.BROW_UP_RIGHT;
                break;
            case "Kiss":
                expression = FaceAction.KISS;
                break;
            case "Smile":
                expression = FaceAction.SMILE;
                break;
            case "BrowUp Both":
                expression = FaceAction.BROW_UP_BOTH;
                break;
            case "BrowUp Left":
                expression = FaceAction.BROW_UP_LEFT;
                break;
            case "Wink Both":
                expression = FaceAction.WINK_BOTH;
                break;
            case "Wink Left":
                expression = FaceAction.WINK_LEFT;
                break;
            default:
                expression = FaceAction.NONE;
                break;
        }

        FaceResultImpl detector = (FaceResultImpl) renderer.faceTracker;
        // Nothing is recorded while the detector flag is off, even though the tracker may have
        // just been created above.
        if (!FaceResultImpl.gesturesEnabled) {
            return;
        }

        synchronized (detector.gestureTimes) {
            // Keeps one elapsedRealtime per action, overwriting the previous occurrence, under the
            // map's own lock.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            detector.gestureTimes.put(expression, elapsedRealtime);
            expression.toString();
        }
    }

    @JavascriptInterface
    public void refreshNotiPreference() {
        // Reloads alarm states through CallHolder.instance on every call, while
        // getNotificationByKey loads them only once.
        CallHolder.instance.initAlarmStates(this.activity);
    }

    @JavascriptInterface
    public void removeAllStickerResources() {
        synchronized (GlRequestHolder.queue) {
            Context context = MyApplication.getAppContext();
            if (context != null) {
                try {
                    // Deletes the whole downloaded sticker directory; bundled asset stickers stay,
                    // so getAllStickerResourcesName still lists them.
                    ImageUtils.deleteQuietly(context.getExternalFilesDir(null).getPath() + "/sticker");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @JavascriptInterface
    public void removeItemAppStorage(String key) {
        AppStorage storage = this.activity.videoController;
        if (storage == null) {
            return;
        }

        storage.removeItem(key);
    }

    @JavascriptInterface
    public void removeRoomItemsAppStorage(String uid, String otherId) {
        AppStorage storage = this.activity.videoController;
        // Needs both ids; a file belongs to the room when groups 3 and 4 of ROOM_FILE_PATTERN hold
        // the two ids in either order, so for uid a and otherId b both orders match.
        if (storage != null && (uid != null && otherId != null)) {
            ArrayList<String> list = new ArrayList<>();
            synchronized (storage) {
                try {
                    String[] files = storage.context.fileList();
                    if (files == null || files.length == 0) {
                        return;
                    }

                    for (String file : files) {
                        Matcher matcher = AppStorage.ROOM_FILE_PATTERN.matcher(file);
                        if (matcher.matches()) {
                            String first = matcher.group(3);
                            String second = matcher.group(4);
                            if (uid.equals(first) && otherId.equals(second) || otherId.equals(first) && uid.equals(second)) {
                                list.add(file);
                            }
                        }
                    }
                } catch (Throwable e) {
                    return;
                }

                // Matching runs under the storage lock; the deletion of the collected files is
                // queued as PairTask mode 14 on the AppStorage executor, even when the list is
                // empty.
                AppContainer.instance.execute(new PairTask(14, storage, list), "[BMD] AppStorage");
            }
        }
    }

    @JavascriptInterface
    public void removeSharedPreference(String key) {
        AppPrefs.instance.remove(key);
    }

    @JavascriptInterface
    public void removeStickerResource(String name) {
        synchronized (GlRequestHolder.queue) {
            if (name != null) {
                Context context = MyApplication.getAppContext();
                if (context == null) {
                    return;
                }

                try {
                    String stickerRoot = context.getExternalFilesDir(null).getPath() + "/sticker/";
                    // The directory and zip paths are built from the page's name, so each is
                    // checked to resolve inside the sticker root before anything is deleted; e.g.
                    // a name of ../x resolves outside it and the call returns.
                    String stickerDir = stickerRoot + name + "/";
                    String stickerZip = stickerRoot + name + ".zip";
                    File rootDir = new File(stickerRoot);
                    if (!isInsideDirectory(rootDir, new File(stickerDir)) || !isInsideDirectory(rootDir, new File(stickerZip))) {
                        return;
                    }
                    try {
                        // The zip is deleted first, then the unpacked directory; a failure on the
                        // zip does not stop the directory removal.
                        new File(stickerZip).delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ImageUtils.deleteQuietly(stickerDir);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and adds a separator so a
     * sibling such as sticker2 does not count as inside sticker; the root itself is not inside
     * either, so an empty name is refused.
     */
    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @JavascriptInterface
    public void requestCapture2(int target, int x, int y, int width, int height, boolean flip, int quality) {
        MainActivity mainActivity = this.activity;
        // Target 0 goes to the right touch handler and 1 to the left one, as in cancelCapture;
        // other values are ignored.
        if (target == 0) {
            mainActivity.rightTouchHandler.requestCapture(x, y, width, height, flip, quality);
            return;
        }

        if (target == 1) {
            mainActivity.leftTouchHandler.requestCapture(x, y, width, height, flip, quality);
        }
    }

    @JavascriptInterface
    public void requestCaptureScreen(int width, int height, boolean flip, int quality) {
        MainActivity mainActivity = this.activity;
        // resumeFlag acts as an in-progress guard: only the call that flips it from false to true
        // goes on, and further calls return while it stays set.
        if (!mainActivity.resumeFlag.compareAndSet(false, true)) {
            return;
        }

        mainActivity.runOnUiThread(new ScreenCaptureTask(mainActivity, width, height, quality, 1));
    }

    @JavascriptInterface
    public void requestDarkModeUpdated() {
        MainActivity mainActivity = this.activity;
        // Sets darkModeListening and reports the current value at once, so the page does not have
        // to wait for the first change.
        mainActivity.darkModeListening = true;
        BridgeHolder.bridge.evaluate("AndroidHandler.OnUpdatedDarkMode(" + mainActivity.isDarkMode + ")", false);
    }

    @JavascriptInterface
    public void requestLocationPermission() {
        ServiceHub permissionHelper = this.activity.permissionHelper;
        if (permissionHelper == null) {
            return;
        }

        permissionHelper.requestPermission(PermissionGroup.LOCATION, new PermissionResultHandler(permissionHelper, 2));
    }

    @JavascriptInterface
    public void requestLocationUpdate() {
        LocationHelper helper = this.activity.locationHelper;
        if (helper == null) {
            return;
        }

        // With no location manager the page gets locationChanged(null) at once; otherwise
        // SingleTask mode 19 runs on AppContainer's executor.
        if (helper.locationManager == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged(null)", false);
            return;
        }

        AppContainer.instance.execute(new SingleTask(helper, 19), null);
    }

    @JavascriptInterface
    public void requestNudityDetailInfo(int requestId) {
        Detector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        detector.warmUp();
    }

    @JavascriptInterface
    public void requestReadFileData(int requestId, int requestedChunkSize, String fileInfo) {
        ImagePicker picker = this.activity.notificationController;
        if (picker != null) {
            ConcurrentHashMap readers = picker.readers;
            // Chunks are at least 4096 bytes: a request of 1000 reads 4096, one of 65536 reads
            // 65536.
            int chunkSize = 4096;
            if (requestedChunkSize >= 4096) {
                chunkSize = requestedChunkSize;
            }

            // A request id that already has a reader is refused with -1 rather than starting a
            // second reader.
            if (readers.get(requestId) != null) {
                ImagePicker.onReadFileData(requestId, -1, null);
                return;
            }

            try {
                // fileInfo must carry time, path, type, size and hash; a missing field or
                // unparsable JSON ends with -1.
                JSONObject object = new JSONObject(fileInfo);
                if (!object.has("time")) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }
                if (!object.has("path")) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }
                if (!object.has("type")) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }
                if (!object.has("size")) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }
                if (!object.has("hash")) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }

                long time = object.getLong("time");
                String path = object.getString("path");
                String type = object.getString("type");
                long size = object.getLong("size");
                String hash = object.getString("hash");
                // File handles expire after five minutes and must carry a matching hash.
                long age = SystemClock.elapsedRealtime() - time;
                // time is compared with elapsedRealtime, so it must come from that same clock; a
                // time in the future gives a negative age and is refused, as is one older than
                // 300000 ms.
                if (age < 0L || age > 300000L) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }

                // The hash is computed again from path, type, time and size and must equal the one
                // supplied, so a change to any of those fields fails the check.
                String expectedHash = ImagePicker.computeHash(path, type, time, size);
                if (expectedHash == null) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }
                if (!expectedHash.equals(hash)) {
                    ImagePicker.onReadFileData(requestId, -1, null);
                    return;
                }

                // From API 29 a stream is opened: a path equal to its buildTempPath form is read
                // directly, a path under /picker/ through this app's FileProvider authority
                // (package name plus .provider), and anything else through the URI from
                // findVideoUri.
                if (Build.VERSION.SDK_INT >= 29) {
                    try {
                        InputStream stream;
                        if (path != null && path.equals(ImageUtils.buildTempPath(path))) {
                            stream = new FileInputStream(path);
                        } else {
                            Uri uri;
                            if (path.contains("/picker/")) {
                                File file = new File(path);
                                Context context = picker.activity;
                                uri = FileProvider.getUriForFile(context.getApplicationContext(), context.getPackageName() + ".provider",
                                        file);
                            } else {
                                uri = ImagePicker.findVideoUri(path);
                            }
                            if (uri == null) {
                                ImagePicker.onReadFileData(requestId, -1, null);
                                return;
                            }

                            Context context = MyApplication.getAppContext();
                            if (context == null) {
                                ImagePicker.onReadFileData(requestId, -1, null);
                                return;
                            }

                            stream = context.getContentResolver().openInputStream(uri);
                        }

                        Thread thread = new FileReaderThread(picker, requestId, chunkSize, stream);
                        // The reader is put in the map before it starts, so
                        // cancelRequestReadFileData can find it straight away.
                        readers.put(requestId, thread);
                        thread.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ImagePicker.onReadFileData(requestId, -1, null);
                    }
                } else {
                    // Before API 29 a plain File is read, and a missing file is answered with -1.
                    File file = new File(path);
                    if (!file.exists()) {
                        ImagePicker.onReadFileData(requestId, -1, null);
                        return;
                    }

                    Thread thread = new FileReaderThread(picker, requestId, chunkSize, file);
                    readers.put(requestId, thread);
                    thread.start();
                }
            } catch (Throwable e) {
                // Any failure removes the map entry so the id can be used again, then reports -1.
                readers.remove(Integer.valueOf(requestId));
                ImagePicker.onReadFileData(requestId, -1, null);
            }
        }
    }

    @JavascriptInterface
    public void requestReview(String callbackId) {
        CompletionCallback reviewManager = CompletionCallback.getInstance();
        KeyedItem listener = new KeyedItem(callbackId, 4);
        ReviewManager client = (ReviewManager) reviewManager.reviewClient;
        // Without a review client the page gets false at once; otherwise ReviewCompletion receives
        // the flow request's outcome along with the activity and the KeyedItem for the reply.
        if (client != null) {
            Task task = client.requestReviewFlow();
            MainActivity mainActivity = this.activity;
            task.addOnCompleteListener(new ReviewCompletion(9, reviewManager, mainActivity, listener));
            return;
        }

        BridgeHolder.bridge.sendBoolean(callbackId, false);
    }

    @JavascriptInterface
    public void requestVideoReady(int target) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.rightTouchHandler.requestVideoReady();
            return;
        }

        if (target == 1) {
            mainActivity.leftTouchHandler.requestVideoReady();
        }
    }

    @JavascriptInterface
    public void resumeSticker(int target) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.resumeProcessors();
            return;
        }

        mainActivity.frontRenderer.resumeProcessors();
    }

    @JavascriptInterface
    public void revokeAccount() {
        BLoginManager loginManager = this.activity.loginManager;
        if (loginManager != null) {
            // Revokes whichever provider is currently logged in.
            loginManager.revoke(loginManager.getLoggedInProvider());
        }
    }

    @JavascriptInterface
    public void runFirstScript(String callbackId) {
        // Records once the time from app start to the page's first script; later calls leave
        // lastEventTime unchanged, and getBootTimeMs and getBootInfo report it.
        if (MyApplication.lastEventTime == 0L && MyApplication.appStartTime > 0L) {
            MyApplication.lastEventTime = SystemClock.elapsedRealtime() - MyApplication.appStartTime;
        }

        MainActivity mainActivity = this.activity;
        mainActivity.webReady = true;
        TimeoutMonitor monitor = mainActivity.timeoutMonitor;
        if (monitor != null) {
            monitor.cancel();
        }

        // Flush the scripts queued before the page was ready.
        InterstitialAdHolder bridge = BridgeHolder.bridge;
        boolean hasPending;
        synchronized (bridge) {
            // enabled, the replay and the clear all happen under the bridge lock, so code that
            // also locks the bridge cannot add a script between them.
            bridge.enabled = true;
            hasPending = false;
            // Each queued script is evaluated in order; only OnPermissionChanged calls do not
            // count, so the reply tells the page whether anything else had been waiting.
            for (String script : (Vector<String>) bridge.extra) {
                BridgeHolder.bridge.evaluate(script, false);
                if (!script.startsWith("AndroidHandler.OnPermissionChanged")) {
                    hasPending = true;
                }
            }
            ((Vector) bridge.extra).clear();
        }

        BridgeHolder.bridge.sendBoolean(callbackId, hasPending);
        MainActivity current = this.activity;
        try {
            View splashView = current.splashView;
            if (splashView != null) {
                // PairTask mode 25 is posted on the splash view to run 15000 ms later, if a splash
                // view still exists.
                splashView.postDelayed(new PairTask(25, current, splashView), 15000L);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void saveImageToGallery(String fileName, String data) {
        AppStorage storage = this.activity.videoController;
        if (storage == null) {
            return;
        }

        // Saving waits for the write-files permission; StoragePermissionCallback holds the data
        // and file name until the result arrives.
        storage.permissions.requestPermission(PermissionGroup.WRITE_FILE, new StoragePermissionCallback(storage, data, fileName));
    }

    @JavascriptInterface
    public void sendFCM(String payload, String callbackId) {
        TokenState tokens = FirebaseTokenStore.tokenState;
        StringCallback callback = new StringCallback(callbackId, 2);
        try {
            // The payload is parsed before the access token is fetched, so bad JSON fails at once
            // through AppContainer.fail with the parser's message.
            JSONObject message = new JSONObject(payload);
            CallbackDispatcher adapter = new CallbackDispatcher(callback, 0);
            tokens.fetchAccessToken(true, new FcmPushCallback(adapter, message));
        } catch (Throwable e) {
            ImageUtils.logException(e);
            AppContainer.instance.fail(callback, e.getMessage());
        }
    }

    @JavascriptInterface
    public void setBackgroundColor(float red, float green, float blue, float alpha) {
        GlRenderer renderer = this.activity.beautyRenderer;
        if (renderer == null) {
            return;
        }

        synchronized (renderer) {
            if (renderer.disposed) {
                return;
            }

            // Exact float comparison skips a redraw when the page resends the current colour; any
            // change stores all four channels and requests a frame.
            if (renderer.clearRed == red && renderer.clearGreen == green && renderer.clearBlue == blue && renderer.clearAlpha == alpha) {
                return;
            }

            renderer.clearRed = red;
            renderer.clearGreen = green;
            renderer.clearBlue = blue;
            renderer.clearAlpha = alpha;
            renderer.requestRender();
        }
    }

    @JavascriptInterface
    public void setBadgeCount(int count) {
        CallHolder.instance.updateBadgeCount(this.activity, count);
    }

    @JavascriptInterface
    public void setBeautiFilterParameter(int target, float smooth, float whiten, float sharpen, float redden) {
        MainActivity mainActivity = this.activity;
        // Target 0 is my (back) renderer and 1 your (front) renderer; other values are ignored, as
        // in setBeautiMode and setVideoEffect.
        if (target == 0) {
            mainActivity.backRenderer.setFilterParameter2(smooth, whiten, sharpen, redden);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setFilterParameter2(smooth, whiten, sharpen, redden);
        }
    }

    @JavascriptInterface
    public void setBeautiMode(int target, int mode) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.setBeautiMode2(mode);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setBeautiMode2(mode);
        }
    }

    @JavascriptInterface
    public void setBertyConfig(String config) {
        try {
            // Errors from the beautification bridge are only logged; the page gets no reply.
            BertyBridge.getInstance().setBertyConfig(config);
        } catch (Throwable e) {
            ImageUtils.logException(e);
        }
    }

    @JavascriptInterface
    public void setCameraExposureCompensation(int value) {
        PeerConnectionSession session = this.activity.sessionWorker;
        if (session == null) {
            return;
        }

        PeerConnectionSession.EXECUTOR.execute(new IntSettingTask(session, value, 1));
    }

    @JavascriptInterface
    public void setCameraFacing(boolean front) {
        if (this.activity.sessionWorker == null) {
            return;
        }

        PeerConnectionSession session = this.activity.sessionWorker;
        PeerConnectionSession.EXECUTOR.execute(new CameraTask(session, front, 1));
    }

    @JavascriptInterface
    public void setConsent(String consentJson) {
        try {
            // Keys are matched against ConsentType after upper-casing and unknown types are
            // skipped, e.g. a key analytics maps to ANALYTICS if that constant exists.
            EnumMap<ConsentType, PermissionState> map = new EnumMap<>(ConsentType.class);
            JSONObject object = new JSONObject(consentJson);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                ConsentType type;
                try {
                    type = ConsentType.valueOf(name.toUpperCase());
                } catch (IllegalArgumentException e) {
                    continue;
                }
                if (type == null) {
                    continue;
                }

                String value = object.getString(name);
                if (value == null) {
                    continue;
                }

                // An unknown state name makes valueOf throw, which leaves the loop through the
                // outer catch before ConsentManager.apply runs.
                PermissionState state = PermissionState.valueOf(value.toUpperCase());
                if (state == null) {
                    continue;
                }

                map.put(type, state);
            }

            // ConsentManager is only called when at least one type and state pair was recognised.
            if (!map.isEmpty()) {
                ConsentManager.apply(map);
            }
        } catch (Throwable e) {
            // Malformed consent data is ignored.
        }
    }

    @JavascriptInterface
    public void setDebugURL(String url) {
        String debugUrl = url == null || !url.startsWith("https://") && !url.equals("default") ? "default" : url;
        AppPrefs.instance.saveString(this.activity, "DEBUG_URL", debugUrl, false);
    }

    @JavascriptInterface
    public void setFaceDetect(int mode, float scale) {
        // Shorthand for setVideoFaceDetect on target 0.
        this.setVideoFaceDetect(0, mode, scale);
    }

    @JavascriptInterface
    public void setFacialExpressionDetectingSetting(int detectInterval, int detectDelay) {
        // Writes process-wide static settings, so they apply to every face tracker and stay until
        // the next call.
        DetectionSettings.detectInterval = detectInterval;
        DetectionSettings.detectDelay = detectDelay;
    }

    @JavascriptInterface
    public void setGetStatsUse(boolean enabled) {
        if (this.activity.sessionWorker != null) {
            this.activity.sessionWorker.nativeMode = enabled;
        }
    }

    @JavascriptInterface
    public void setItemAppStorage(String key, String value) {
        AppStorage storage = this.activity.videoController;
        // A null key or value is dropped without a reply.
        if (storage == null || (key == null || value == null)) {
            return;
        }

        CrashlyticsCore.await(storage.loadFuture);
        synchronized (storage) {
            // keys keeps first-insertion order; writing an existing key again keeps its place, so
            // eviction follows creation order, e.g. with 500 keys a new key deletes keys[0] and is
            // appended, leaving 500.
            if (!storage.keys.contains(key)) {
                // Keeps at most 500 items by evicting the oldest one.
                if (storage.keys.size() >= 500) {
                    storage.removeItem((String) storage.keys.remove(0));
                }
                storage.keys.add(key);
            }
            // The value itself is written by SaveImageTask mode 0 on the AppStorage executor.
            AppContainer.instance.execute(new SaveImageTask(storage, key, value, 0), "[BMD] AppStorage");
        }
    }

    @JavascriptInterface
    public void setKissPreference(int level, double threshold, double ratio) {
        ExpressionPreferences.kissLevel = level;
        ExpressionPreferences.kissThreshold = threshold;
        ExpressionPreferences.kissRatio = ratio;
    }

    @JavascriptInterface
    public void setLoginUid(String uid) {
        // Crashlytics is only touched once ImageUtils reports it initialised; the stored fbuid is
        // written in every case.
        if (ImageUtils.initialized) {
            try {
                FirebaseCrashlytics.getInstance().setUserId(uid);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        NetworkCache analytics = Analytics.instance;
        if (analytics.ensureFirebaseAnalytics()) {
            try {
                ((FirebaseAnalytics) analytics.target).setUserId(uid);
            } catch (Throwable e) {
                // Analytics failures are ignored.
            }
        }

        AppPrefs.instance.putString("fbuid", uid);
    }

    @JavascriptInterface
    public void setMaxBitrate(int bitrate) {
        PeerConnectionSession session = this.activity.sessionWorker;
        if (session == null) {
            return;
        }

        PeerConnectionSession.EXECUTOR.execute(new IntSettingTask(session, bitrate, 0));
    }

    @JavascriptInterface
    public void setMyVideoSize(float x, float y, float width, float height) {
        // Reuses the move task with a fixed source rectangle of 0, 0, 100, 100 and the given
        // rectangle as destination.
        MyApplication.runOnMainThread(new TouchDispatchTask(this, 0, 0.0F, 0.0F, 100.0F, 100.0F, x, y, width, height));
    }

    @JavascriptInterface
    public void setNavigationBarColor(String color) {
        try {
            // The page sends hex without #, e.g. FF0000 or 80FF0000 with alpha; Color.parseColor
            // rejects other forms and the error is only printed.
            int parseColor = Color.parseColor("#" + color);
            MainActivity mainActivity = this.activity;
            MyApplication.runOnMainThread(new UiTask(mainActivity, parseColor, 0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setNavigationBarTextColor(String color) {
        try {
            int parseColor = Color.parseColor("#" + color);
            MainActivity mainActivity = this.activity;
            MyApplication.runOnMainThread(new UiTask(mainActivity, parseColor, 1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setNotificationByKey(String key, String value) {
        AlarmMode state;
        // on and off map directly; every other value, including disabled, becomes FOLLOWING.
        if (value.equals("on")) {
            state = AlarmMode.ON;
        } else if (value.equals("off")) {
            state = AlarmMode.OFF;
        } else {
            state = AlarmMode.FOLLOWING;
        }

        NotificationHelper helper = CallHolder.notifier;
        String prefKey;
        switch (key) {
            case "cafe":
                prefKey = "CAFEALARM";
                break;
            case "feed":
                prefKey = "FEEDALARM";
                break;
            case "event":
                prefKey = "EVENTALARM";
                break;
            case "message":
                prefKey = "ALARM";
                break;
            case "nightnoti":
                prefKey = "EVENTNIGHTALARM";
                break;
            default:
                prefKey = "";
                break;
        }

        // The stored text follows the state's ordinal: 0 is saved as true, 1 as false, 2 as
        // following, 3 as disabled, and any other ordinal returns without saving.
        int ordinal = state.ordinal();
        String stored;
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal != 2) {
                    if (ordinal != 3) {
                        state.toString();
                        return;
                    }
                    stored = "disabled";
                } else {
                    stored = "following";
                }
            } else {
                stored = "false";
            }
        } else {
            stored = "true";
        }

        state.toString();
        // Preferences and the in-memory map are updated together, so getNotificationByKey sees the
        // change without reloading.
        AppPrefs.instance.saveString(this.activity, prefKey, stored, false);
        helper.alarmStates.put(prefKey, state);
    }

    @JavascriptInterface
    public void setOpenMouthPreference(int level, double threshold) {
        ExpressionPreferences.openMouthLevel = level;
        ExpressionPreferences.openMouthThreshold = threshold;
    }

    @JavascriptInterface
    public void setOrientationAuto() {
        // 4 is ActivityInfo.SCREEN_ORIENTATION_SENSOR; setOrientationPortrait below uses 1,
        // SCREEN_ORIENTATION_PORTRAIT.
        this.activity.setRequestedOrientation(4);
    }

    @JavascriptInterface
    public void setOrientationPortrait() {
        this.activity.setRequestedOrientation(1);
    }

    @JavascriptInterface
    public void setRoomSetting(String uid, String otherId, String key, String value) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            // prepareWrite runs before the Realm is opened, as in the upsert methods;
            // LoginSyncTask writes the setting in one transaction.
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(new LoginSyncTask(uid, otherId, key, value));
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }
    }

    @JavascriptInterface
    public void setRoomStatus(boolean inRoom) {
        MainActivity mainActivity = this.activity;
        try {
            // Entering a room keeps the screen on and sets call state 1; leaving turns it off,
            // sets call state 2 and posts action 4.
            mainActivity.isWebPageReady = inRoom;
            mainActivity.runOnUiThread(new ToggleKeepScreenOnTask(mainActivity, 0, inRoom));
            if (inRoom) {
                mainActivity.updateCallState(1);
                // Action 3 is posted on entering only if enableCapture has never been called, so
                // an explicit choice by the page stays in force.
                if (this.captureState == -1) {
                    MyApplication.runOnMainThread(new ActivityActionRunnable(this, 3));
                }
                return;
            }

            mainActivity.updateCallState(2);
            MyApplication.runOnMainThread(new ActivityActionRunnable(this, 4));
        } catch (RuntimeException e) {
            // Runtime errors are logged and then rethrown to the bridge.
            ImageUtils.logException(e);
            throw e;
        }
    }

    @JavascriptInterface
    public void setSmilePreference(int level, double threshold, double ratio) {
        ExpressionPreferences.smileLevel = level;
        ExpressionPreferences.smileThreshold = threshold;
        ExpressionPreferences.smileRatio = ratio;
    }

    @JavascriptInterface
    public void setSoundFilter(String filter, boolean enabled) {
        if (filter != null && !filter.isEmpty()) {
            PeerConnectionSession session = this.activity.sessionWorker;
            if (session != null) {
                // A null or empty filter name is ignored; the constraint update runs on the WebRTC
                // executor with the session captured here.
                PeerConnectionSession.EXECUTOR.execute(() -> PeerConnectionSession.updateAudioConstraint(session, filter, enabled));
            }
        }
    }

    @JavascriptInterface
    public void setSpeechRecognizeRunningMode(boolean runningMode) {
        SpeechSettings.runningMode = runningMode;
    }

    @JavascriptInterface
    public void setStatusBarColor(String color) {
        try {
            int parseColor = Color.parseColor("#" + color);
            MainActivity mainActivity = this.activity;
            // The status-bar colour goes through UiTask mode 4 on the main thread, while
            // setStatusBarTextColor calls setSystemBarColor directly on the bridge thread.
            MyApplication.runOnMainThread(new UiTask(mainActivity, parseColor, 4));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setStatusBarTextColor(String color) {
        try {
            int parseColor = Color.parseColor("#" + color);
            this.activity.setSystemBarColor(parseColor);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void setSticker(int target, String sticker) {
        MainActivity mainActivity = this.activity;
        if (sticker != null) {
            // Targets: 0 back sticker, 1 front sticker, 2 back action sticker, 3 front action
            // sticker; each first reloads its slot, and a null sticker stops after that reload.
            if (target == 0) {
                mainActivity.backRenderer.reloadSticker("sticker");
                BeautyRenderer renderer = mainActivity.backRenderer;
                synchronized (renderer) {
                    // On the back renderer the name is only stored and loaded when GPU passthrough
                    // is off, checked under the renderer lock.
                    if (!renderer.passthrough) {
                        renderer.stickerName = sticker;
                        renderer.loadSticker(sticker);
                    }
                }
                return;
            }

            if (target == 1) {
                mainActivity.frontRenderer.reloadSticker("sticker");
                mainActivity.frontRenderer.setStickerName(sticker);
                return;
            }

            if (target == 2) {
                mainActivity.backRenderer.reloadSticker("actionSticker");
                mainActivity.backRenderer.setActionSticker(sticker);
                return;
            }

            if (target == 3) {
                mainActivity.frontRenderer.reloadSticker("actionSticker");
                mainActivity.frontRenderer.setActionSticker(sticker);
            }
            return;
        }

        if (target == 0) {
            mainActivity.backRenderer.reloadSticker("sticker");
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.reloadSticker("sticker");
            return;
        }

        if (target == 2) {
            mainActivity.backRenderer.reloadSticker("actionSticker");
            return;
        }

        if (target == 3) {
            mainActivity.frontRenderer.reloadSticker("actionSticker");
        }
    }

    @JavascriptInterface
    public void setTalkRecognizer(boolean enabled, float threshold, int interval, int duration) {
        PeerConnectionSession session = this.activity.sessionWorker;
        if (session == null) {
            return;
        }

        PeerConnectionSession.EXECUTOR.execute(new TalkRecognizerTask(session, enabled, threshold, interval, duration));
    }

    @JavascriptInterface
    public void setTranslatorMyLanguage(String language) {
        TranslatorState state = TranslatorHolder.instance;
        synchronized (state) {
            String languageCode;
            if (language == null) {
                languageCode = null;
            } else {
                languageCode = TranslateLanguage.fromLanguageTag(language);
            }

            String current = (String) state.myLanguage;
            // A null or unsupported tag clears the language only when one was set; setting the
            // same code again does not rebuild, e.g. en followed by en rebuilds once.
            if (languageCode == null) {
                if (current != null) {
                    state.myLanguage = null;
                    state.rebuildTranslators();
                }
                return;
            }

            if (!languageCode.equals(current)) {
                state.myLanguage = languageCode;
                state.rebuildTranslators();
            }
        }
    }

    @JavascriptInterface
    public void setUserNick(String nick) {
        AppPrefs.instance.putString("android_user_nick", nick);
    }

    @JavascriptInterface
    public void setUserPhoto(String photo) {
        AppPrefs.instance.putString("android_user_photo", photo);
    }

    @JavascriptInterface
    public void setVideoEffect(int target, String effect, String params) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.setBeautyParam(effect, params);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setBeautyParam(effect, params);
        }
    }

    @JavascriptInterface
    public void setVideoFaceDetect(int target, int mode, float scale) {
        MainActivity mainActivity = this.activity;
        // Nothing happens unless the camera source for the target exists; targets other than 0 and
        // 1 have none.
        if ((target == 0 ? mainActivity.backCameraSource : target == 1 ? mainActivity.frontCameraSource : null) != null) {
            FaceDetectSetting backSetting;
            if (target == 0 && (backSetting = mainActivity.backFaceSetting) != null) {
                // An existing setting is removed when mode is negative or mode or scale changed;
                // the same mode and scale keep it, and then nothing new is added.
                if (mode < 0 || backSetting.mode != mode || backSetting.scale != scale) {
                    mainActivity.backCameraSource.removeSetting(backSetting);
                    mainActivity.backFaceSetting = null;
                }
            } else if (target == 1) {
                FaceDetectSetting frontSetting = mainActivity.frontFaceSetting;
                if (frontSetting != null && (mode < 0 || frontSetting.mode != mode || frontSetting.scale != scale)) {
                    mainActivity.frontCameraSource.removeSetting(frontSetting);
                    mainActivity.frontFaceSetting = null;
                }
            }

            // A new setting is made only for a non-negative mode when none remains, so mode -1
            // just turns detection off for that camera.
            if (mode >= 0 && (target == 0 ? mainActivity.backFaceSetting : mainActivity.frontFaceSetting) == null) {
                if (target == 0) {
                    // The back camera's setting gets a FaceDetectCallback and the front camera's a
                    // LegacySettingsParser.
                    FaceDetectSetting setting = mainActivity.backFaceSetting = new FaceDetectSetting(mode, scale, new FaceDetectCallback(9));
                    mainActivity.backCameraSource.addSetting(setting);
                    return;
                }

                FaceDetectSetting setting = mainActivity.frontFaceSetting = new FaceDetectSetting(mode, scale, new LegacySettingsParser());
                mainActivity.frontCameraSource.addSetting(setting);
            }
        }
    }

    @JavascriptInterface
    public void setVideoScalingType(String type) {
        int scalingType;
        if ("fill".equals(type)) {
            scalingType = 2;
        } else if ("fit".equals(type)) {
            scalingType = 1;
        } else {
            scalingType = 0;
        }

        // An unknown type leaves both renderers as they are; otherwise each renderer whose mode
        // differs gets the new mode and needsLayout, e.g. fill on a fit renderer sets 2 and flags
        // it.
        if (scalingType != 0) {
            MainActivity mainActivity = this.activity;
            BeautyRenderer backRenderer = mainActivity.backRenderer;
            if (backRenderer.scaleMode != scalingType) {
                backRenderer.scaleMode = scalingType;
                backRenderer.needsLayout = true;
            }

            BeautyRenderer frontRenderer = mainActivity.frontRenderer;
            if (frontRenderer.scaleMode != scalingType) {
                frontRenderer.scaleMode = scalingType;
                frontRenderer.needsLayout = true;
            }
        }
    }

    @JavascriptInterface
    public void setVideoVerticalAlign(int target, String align) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.setVerticalAlign(align);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setVerticalAlign(align);
        }
    }

    @JavascriptInterface
    public void setVisibleGLSurfaceView(boolean visible) {
        MyApplication.runOnMainThread(new app.render.TaskRunnable(this, visible, 2));
    }

    @JavascriptInterface
    public void setVisibleMyVideo(boolean visible) {
        this.activity.backRenderer.setEnabled(visible);
    }

    @JavascriptInterface
    public void setVisibleYourVideo(boolean visible) {
        this.activity.frontRenderer.setEnabled(visible);
    }

    @JavascriptInterface
    public void setWinkPreference(int level, int frames, double threshold) {
        WinkPreferences.winkLevel = level;
        WinkPreferences.winkFrames = frames;
        WinkPreferences.winkThreshold = threshold;
    }

    @JavascriptInterface
    public void setYourVideoSize(float x, float y, float width, float height) {
        MyApplication.runOnMainThread(new TouchDispatchTask(this, 1, 0.0F, 0.0F, 100.0F, 100.0F, x, y, width, height));
    }

    @JavascriptInterface
    public void shareURL() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        Context context = this.activity;
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.link_bermuda));
        intent.putExtra("android.intent.extra.TEXT", "https://www.app.example/share");
        // Both share methods use the same subject and chooser title; shareURL sends a fixed link
        // and shareURL2 the page's text.
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.link_popup)));
    }

    @JavascriptInterface
    public void shareURL2(String text) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        Context context = this.activity;
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.link_bermuda));
        intent.putExtra("android.intent.extra.TEXT", text);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.link_popup)));
    }

    @JavascriptInterface
    public void showCallTab() {
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, 0));
    }

    @JavascriptInterface
    public void showCallVolumeControl() {
        VolumeObserver observer = this.activity.callController;
        if (observer == null) {
            return;
        }

        try {
            // adjustStreamVolume with direction 0 (ADJUST_SAME) and flag 1 (FLAG_SHOW_UI) keeps
            // the volume and only shows the system volume panel for lastStream.
            observer.audioManager.adjustStreamVolume(observer.lastStream, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        InterstitialAdHolder ads = AdManager.ad;
        if (ads.enabled) {
            // The ad is shown over MyApplication.mainActivity rather than this interface's
            // activity; with ads off or no current activity nothing happens and no reply is sent.
            MainActivity current = MyApplication.mainActivity;
            if (current != null) {
                MyApplication.runOnMainThread(new PairTask(15, ads, current));
            }
        }
    }

    @JavascriptInterface
    public void showLoginScreen(String provider) {
        ImageUtils.logDebug("AndroidWebViewJavascriptInterface.showLoginScreen()");
        AppPrefs.instance.putString("fbuid", "");
        MainActivity mainActivity = this.activity;
        BLoginManager loginManager = mainActivity.loginManager;
        if (loginManager != null) {
            loginManager.logout(provider);
        }

        // Clears the stored uid and logs out as logOut does, but instead of finishing and
        // restarting it posts MainActivityTask mode 7 to the UI thread.
        mainActivity.runOnUiThread(new MainActivityTask(mainActivity, 7));
    }

    @JavascriptInterface
    public void showWeb(boolean askPermissions) {
        synchronized (this.activity) {
            try {
                Fragment loadingFragment = this.activity.loadingFragment;
                View view;
                if (loadingFragment != null) {
                    view = loadingFragment.getView();
                } else {
                    view = null;
                }

                // 0 is View.VISIBLE, so SingleTask mode 8 is posted only while the loading
                // fragment's view is showing.
                if (view != null && view.getVisibility() == 0) {
                    MyApplication.runOnMainThread(new SingleTask(loadingFragment, 8));
                }

                if (askPermissions) {
                    MainActivity mainActivity = this.activity;
                    // The combined request for notification, camera, microphone and location runs
                    // only when the page asks and permissionDenied is set, and the flag is then
                    // cleared.
                    if (mainActivity.permissionDenied) {
                        ServiceHub permissionHelper = mainActivity.permissionHelper;
                        if (permissionHelper != null) {
                            permissionHelper.requestPermissions(new PermissionGroup[]{PermissionGroup.NOTIFICATION, PermissionGroup.CAMERA, PermissionGroup.MIC, PermissionGroup.LOCATION}, new PermissionResultHandler(permissionHelper, 1));
                        }
                        this.activity.permissionDenied = false;
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @JavascriptInterface
    public void startCamera() {
        if (this.activity.sessionWorker == null) {
            return;
        }

        PeerConnectionSession session = this.activity.sessionWorker;
        PeerConnectionSession.EXECUTOR.execute(new DeferredTask(session, 1));
    }

    @JavascriptInterface
    public void startCloudSpeechRecognizer(String callbackId, long maxDuration, String language, int mode) {
        synchronized (this.activity) {
            // maxDuration, language and mode are passed on unchanged while the activity lock is
            // held.
            this.activity.reportCallStart(callbackId, maxDuration, language, mode);
        }
    }

    @JavascriptInterface
    public void startForegroundService(String title, String text, String channelId, String channelName, int type) {
        synchronized (this.activity) {
        }
    }

    @JavascriptInterface
    public void startNudityDetector(int requestId, int interval, float threshold, String target) {
        Detector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        NudityListener listener = new NudityListener();
        // Fields are set under the detector lock, so code that locks the detector sees a complete
        // configuration. A negative interval is clamped to 0, e.g. -5 becomes 0; a target that
        // fails to parse leaves lastScores null; startTimeNs goes back to 0.
        synchronized (detector) {
            detector.slotCount = interval < 0 ? 0 : interval;
            detector.defaultScore = threshold;
            detector.listener = listener;
            detector.busy = true;
            try {
                detector.lastScores = detector.parseScores(target);
            } catch (Exception e) {
                e.printStackTrace();
                detector.lastScores = null;
            }
            detector.startTimeNs = 0L;
        }
    }

    @JavascriptInterface
    public void startSpeechRecognizer(String language, int mode) {
        synchronized (this.activity) {
            this.activity.startSpeechSession(language, mode);
        }
    }

    @JavascriptInterface
    public void startTrace(String name) {
        // getTrace returns null for an unknown name and the call is ignored; stopTrace looks the
        // trace up by the same name.
        Trace trace = this.activity.getTrace(name);
        if (trace == null) {
            return;
        }

        trace.start();
    }

    @JavascriptInterface
    public void stopCamera() {
        if (this.activity.sessionWorker == null) {
            return;
        }

        PeerConnectionSession session = this.activity.sessionWorker;
        PeerConnectionSession.EXECUTOR.execute(new DeferredTask(session, 7));
    }

    @JavascriptInterface
    public void stopForegroundService() {
        synchronized (this.activity) {
        }
    }

    @JavascriptInterface
    public void stopInterstitialAd() {
        // The ad activity is read from AdManager.ad.extra and finished directly; an exception from
        // finish is ignored.
        Activity adActivity = (Activity) AdManager.ad.extra;
        if (adActivity == null) {
            return;
        }

        try {
            adActivity.finish();
        } catch (Throwable e) {
            // The ad activity may already be gone.
        }
    }

    @JavascriptInterface
    public void stopMovie() {
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, 7));
    }

    @JavascriptInterface
    public void stopNudityDetector(int requestId) {
        Detector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        // Stopping triggers reportLatency on the detector.
        detector.reportLatency();
    }

    @JavascriptInterface
    public void stopTrace(String name) {
        Trace trace = this.activity.getTrace(name);
        if (trace == null) {
            return;
        }

        trace.stop();
    }

    @JavascriptInterface
    public void subscribe(String productId, String extra) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        synchronized (billing) {
            // Same flow as buyCoin, but against subsProductDetails and the subs product type.
            if (productId != null) {
                if (billing.closed) {
                    return;
                }

                ProductDetails offer = (ProductDetails) billing.subsProductDetails.get(productId);
                if (offer == null) {
                    GoogleBilling.notifyBillingError(0, billing.activity.getString(R.string.billing_error) + " (E002)", "E002");
                    return;
                }

                billing.launchPurchaseFlow("subs", offer);
                return;
            }

            GoogleBilling.notifyBillingError(0, billing.activity.getString(R.string.billing_error) + " (E002)", "E002");
        }
    }

    @JavascriptInterface
    public void switchVideo() {
        MainActivity mainActivity = this.activity;
        GlRenderer renderer = mainActivity.beautyRenderer;
        // A disposed renderer is left as is, and the camera flag is not toggled either.
        if (renderer.disposed) {
            return;
        }

        synchronized (renderer.surfaces) {
            // The first two surfaces are taken out, given each other's pending and active crops,
            // and added back in reverse order at the end of the list, so drawing order and screen
            // positions swap together.
            BeautyRenderer first = (BeautyRenderer) renderer.surfaces.remove(0);
            BeautyRenderer second = (BeautyRenderer) renderer.surfaces.remove(0);
            if (first == null || second == null) {
                return;
            }

            // All sixteen crop values are copied into locals before any setter runs, so the second
            // surface gets the first one's values as they were before the swap.
            ViewRect firstPosition = first.pendingCrop;
            float firstX = firstPosition.x;
            float firstY = firstPosition.y;
            float firstWidth = firstPosition.width;
            float firstHeight = firstPosition.height;
            ViewRect secondPosition = second.pendingCrop;
            float secondX = secondPosition.x;
            float secondY = secondPosition.y;
            float secondWidth = secondPosition.width;
            float secondHeight = secondPosition.height;
            ViewRect firstViewport = first.activeCrop;
            float firstViewportX = firstViewport.x;
            float firstViewportY = firstViewport.y;
            float firstViewportWidth = firstViewport.width;
            float firstViewportHeight = firstViewport.height;
            ViewRect secondViewport = second.activeCrop;
            float secondViewportX = secondViewport.x;
            float secondViewportY = secondViewport.y;
            float secondViewportWidth = secondViewport.width;
            float secondViewportHeight = secondViewport.height;
            first.setDisplayCrop(secondX, secondY, secondWidth, secondHeight);
            second.setDisplayCrop(firstX, firstY, firstWidth, firstHeight);
            first.setCropRect(secondViewportX, secondViewportY, secondViewportWidth, secondViewportHeight);
            second.setCropRect(firstViewportX, firstViewportY, firstViewportWidth, firstViewportHeight);
            renderer.surfaces.add(second);
            renderer.surfaces.add(first);
        }

        // Toggled after the swap; isSwitchedVideo reports this flag.
        mainActivity.isFrontCamera ^= true;
    }

    @JavascriptInterface
    public void translateReceivingText(String callbackId, String text) {
        TranslatorState state = TranslatorHolder.instance;
        synchronized (state) {
            // Receiving and sending text use separate translators made by rebuildTranslators; when
            // the needed one is missing, null is sent.
            Translator translator = (Translator) state.receivingTranslator;
            if (translator != null) {
                state.translate(callbackId, translator, text);
            } else {
                InterstitialAdHolder.sendString(callbackId, null, true);
            }
        }
    }

    @JavascriptInterface
    public void translateSendingText(String callbackId, String text) {
        TranslatorState state = TranslatorHolder.instance;
        synchronized (state) {
            Translator translator = (Translator) state.sendingTranslator;
            if (translator != null) {
                state.translate(callbackId, translator, text);
            } else {
                InterstitialAdHolder.sendString(callbackId, null, true);
            }
        }
    }

    @JavascriptInterface
    public void trimVideoWithBase64(String base64, int requestId, float startSeconds, float endSeconds) {
        // Seconds become whole milliseconds by truncation, e.g. 1.2345 s gives 1234 ms.
        long startMs = (long) (startSeconds * 1000.0F);
        long endMs = (long) (endSeconds * 1000.0F);
        MediaTool trimmer = VideoTrimmer.instance;
        synchronized (trimmer) {
            // The shared trimmer is locked for the whole call, and its name and output are reset
            // first, so each trim starts from a clean state.
            trimmer.name = null;
            MediaTool.clearOutput();
            String inputPath = trimmer.decodeBase64Input(base64);
            // name is checked after decoding; a missing name or a null input path is reported as
            // OnTrimVideoError with the requestId.
            if (trimmer.name == null || inputPath == null) {
                BridgeHolder.bridge.evaluate("AndroidHandler.OnTrimVideoError(" + requestId + ")", true);
                return;
            }

            trimmer.trim(requestId, startMs, endMs, inputPath, trimmer.outputPath());
        }
    }

    @JavascriptInterface
    public void trimVideoWithInputFile(String path, int requestId, float startSeconds, float endSeconds) {
        long startMs = (long) (startSeconds * 1000.0F);
        long endMs = (long) (endSeconds * 1000.0F);
        MediaTool trimmer = VideoTrimmer.instance;
        synchronized (trimmer) {
            trimmer.name = null;
            MediaTool.clearOutput();
            File file = new File(path);
            if (file.exists()) {
                String name = file.getName();
                // Only an exact lowercase mp4 extension is accepted, so clip.MP4 is refused with
                // OnTrimVideoError.
                if (!"mp4".equals(name.substring(name.lastIndexOf(".") + 1))) {
                    BridgeHolder.bridge.evaluate("AndroidHandler.OnTrimVideoError(" + requestId + ")", true);
                    return;
                }

                // The stored name drops only the last extension, e.g. clip.v2.mp4 becomes clip.v2.
                trimmer.name = name.replaceFirst("[.][^.]+$", "");
                String inputPath = MediaTool.copyInput(path);
                if (inputPath == null) {
                    return;
                }

                trimmer.trim(requestId, startMs, endMs, inputPath, trimmer.outputPath());
                return;
            }

            BridgeHolder.bridge.evaluate("AndroidHandler.OnTrimVideoError(" + requestId + ")", true);
        }
    }

    @JavascriptInterface
    public void upsertMessages(String json) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            // prepareWrite runs before the Realm is opened; the transaction is managed by hand so
            // the deletions and the upsert commit together.
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                List<MessageDto> list = MessageDto.createAllFromJson(json);
                ArrayList<MessageDto> removed = new ArrayList<>();
                // A DTO with removedAt deletes the stored message with that _id and is left out of
                // the upsert, so a removal never recreates the row.
                for (MessageDto dto : list) {
                    if (dto.getRemovedAt() != null) {
                        String id = dto.get_id();
                        RealmQuery query = realm.where(Message.class);
                        query.equalTo("_id", id);
                        query.findAll().deleteAllFromRealm();
                        removed.add(dto);
                    }
                }
                list.removeAll(removed);
                // The remaining DTOs are inserted or updated by primary key in one batch.
                realm.insertOrUpdate(MessageDto.toRealmObjects(list));
                realm.commitTransaction();
            } catch (Throwable e) {
                // On failure the transaction is not committed; the Realm is closed and the error
                // goes to the outer catch, which only reacts to OutOfMemoryError.
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }
    }

    @JavascriptInterface
    public void upsertRooms(String json) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();
                List<RoomDto> list = RoomDto.createAllFromJson(json);
                ArrayList<RoomDto> removed = new ArrayList<>();
                for (RoomDto dto : list) {
                    if (dto.getRemovedAt() != null) {
                        // A room removed after its last update is deleted, otherwise only older messages are cleared.
                        if (dto.getRemovedAt() >= dto.getUpdatedAt()) {
                            // E.g. removedAt 500 with updatedAt 400 deletes all room data and
                            // skips the upsert; removedAt 300 with updatedAt 400 clears messages
                            // before 300 and still upserts the room.
                            ToStringHelper.deleteRoomData(realm, dto.getUid(), dto.getOtherId());
                            removed.add(dto);
                            continue;
                        }
                        ToStringHelper.clearMessagesBefore(realm, dto.getUid(), dto.getOtherId(), dto.getRemovedAt());
                    }
                }
                list.removeAll(removed);
                realm.insertOrUpdate(RoomDto.toRealmObjects(list));
                realm.commitTransaction();
            } catch (Throwable e) {
                if (realm != null) {
                    try {
                        realm.close();
                    } catch (Throwable closeError) {
                        e.addSuppressed(closeError);
                    }
                }
                throw e;
            }
            realm.close();
        } catch (Throwable e) {
            if (e instanceof OutOfMemoryError) {
                helper.onOutOfMemory();
            }
        }
    }

    @JavascriptInterface
    public void vibrate(int duration, int amplitude) {
        // duration and amplitude are passed to Vibration unchanged, with the application context.
        Vibration.vibrate(this.activity.getApplicationContext(), duration, amplitude);
    }

    @JavascriptInterface
    public void captureFace(int start, int fc, int fl, int ft, int fr, int fb, int ce, boolean effl, int ect, int ecr) {
    }

    @JavascriptInterface
    public boolean getMuteForced() {
        return false;
    }

    @JavascriptInterface
    public void initAdSwipe(String s) {}

    @JavascriptInterface
    public void loadNewAd() {}

    @JavascriptInterface
    public void setAdSwipeMargins(int start, int top, int end, int bottom) {}

    @JavascriptInterface
    public void setFaceEffect(int capturedWidth, int capturedHeight) {}

    @JavascriptInterface
    public void setMuteForced(boolean flip) {}

    @JavascriptInterface
    public void showAdSwipe(boolean show) {}

    @JavascriptInterface
    public void supportedAllCallback() {}

    @JavascriptInterface
    public void supportedCallback() {}
}
