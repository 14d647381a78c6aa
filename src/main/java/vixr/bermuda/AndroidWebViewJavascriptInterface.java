package vixr.bermuda;

import actions.SingleTask;

import age.AgeSignalListener;
import age.AgeSignalManager;

import agesignal.AgeSignalCall;
import agesignal.AgeSignalError;
import agesignal.AgeSignalRequester;

import analytics.AnalyticsWrapper;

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

import bridge.InterstitialAdHolder;

import bundles.BundleUtils;

import callbacks.ResultCallback;

import chatdb.ChatDbState;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.playcore_age_signals.zzo;
import com.google.android.gms.internal.playcore_age_signals.zzr;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.perf.metrics.Trace;
import com.google.mlkit.nl.translate.internal.TranslatorImpl;
import com.linklemobile.linkle.R;

import consent.ConsentManager;

import crash.CrashShield;

import crashlog.CrashReportController;
import app.chat.core.TaggedDelegate;

import device.KeyguardUtils;

import dispatch.TaskRunnable;

import appdata.EventDispatcher;

import face.DetectionSettings;
import face.Expression;
import face.ExpressionDetector;
import face.ExpressionPreferences;
import face.FaceDetectSetting;
import face.WinkPreferences;

import facebook.FacebookLogger;

import firebasecore.FirebaseAppProvider;

import helpers.ToStringHelper;

import inject.ComponentProvider;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import j$.util.concurrent.ConcurrentHashMap;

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

import jobs.BackgroundTask;

import modeldownload.DownloadSettings;
import modeldownload.ModelManager;

import modelstore.ModelStore;

import network.SessionUtils;

import nudity.NudityDetector;
import nudity.NudityModel;

import okhttp3.internal.http2.a_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.webrtc.CameraCapturer;
import org.webrtc.CameraVideoCapturer;

import permission.CrashlyticsCore;

import playservice.ConnectTask;
import playservice.ServiceConnector;

import queue.RequestQueue;
import queue.ReviewCompletion;
import queue.UniqueIdTask;

import review.ReviewFailure;
import review.ReviewFlowRequest;
import review.ReviewService;

import reviewerrors.ReviewErrors;

import roomsetting.SaveRoomSettingTransaction;

import app.render.BeautyRenderer;
import rtc.CameraFacingTask;
import app.render.GlRenderer;
import rtc.IntSettingTask;
import app.render.PeerConnectionSession;
import app.render.RtcControlTask;
import rtc.ScreenCaptureTask;
import rtc.SessionTask;
import rtc.SurfaceVisibilityTask;
import rtc.TalkRecognizerTask;
import rtc.VideoRect;

import runnables.PairTask;

import sdkinit.SdkState;

import settings.FaceDetectCallback;
import settings.LegacySettingsParser;

import startup.RestartTask;

import sticker.StickerStore;

import storage.DeleteRoomTransaction;
import storage.NudityListener;

import strings.Joiner;

import support.BillingConnection;
import support.KeyedItem;
import support.MediaTool;
import support.ProductOffer;

import tasks.DeleteMessagesTransaction;

import text.Concat;

import translate.TranslatorCallback;
import translate.TranslatorHolder;

import app.translate.BaseTranslateKey;
import translatemodel.LanguageCodes;

import translator.TranslatorState;

import ui.ActivityActionRunnable;
import ui.ActivityTask;
import ui.AdHolder;
import ui.AdTask;
import ui.AppStorage;
import ui.BridgeHolder;
import ui.BridgeRequest;
import ui.CallHolder;
import ui.CallbackResult;
import ui.ConsentType;
import ui.FileReaderThread;
import ui.GoogleBilling;
import ui.ImagePicker;
import ui.LocationHelper;
import ui.NotificationHelper;
import ui.PermissionGroup;
import ui.PermissionResultHandler;
import ui.PermissionState;
import ui.PhotoPickerTask;
import ui.RemoteConfigRequest;
import ui.RoomsQuery;
import ui.SaveImageTask;
import ui.SpeechSettings;
import ui.SplashFragment;
import ui.StickerDownloadListener;
import ui.StorageWriteTask;
import ui.StringCallback;
import ui.SubsPurchaseCallback;
import ui.ThrottledAudioController;
import ui.ToggleKeepScreenOnTask;
import ui.TokenListener;
import ui.TrackingState;
import ui.UiTask;
import ui.VideoLayoutTask;
import ui.VolumeObserver;
import ui.WebMessageHandler;

import app.bridge.Analytics;
import app.bridge.AppContainer;
import app.bridge.AppPrefs;
import util.BootMetrics;
import app.bridge.BuildInfo;
import util.CallbackAdapter;
import app.bridge.CompletionCallback;
import util.DeviceInfo;
import util.FcmSendRequest;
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

public class AndroidWebViewJavascriptInterface {
    public final MainActivity activity;
    public final ToStringHelper databaseHelper;
    public int captureState = -1;

    public AndroidWebViewJavascriptInterface(MainActivity mainActivity) throws RuntimeException {
        super();
        if (mainActivity == null) {
            a_2.h("mainActivity == null");
            throw null;
        }

        this.activity = mainActivity;
        this.databaseHelper = new ToStringHelper(8, (byte) 0);
        this.databaseHelper.state = new ChatDbState();
    }

    @JavascriptInterface
    public void acceptCallFromRoom(String roomId, String callId) {
        MyApplication.runOnMainThread(new ActivityActionRunnable(this, roomId, callId));
    }

    @JavascriptInterface
    public void adjustTrackEvent(String eventToken) {
        Adjust.trackEvent(new AdjustEvent(eventToken));
    }

    @JavascriptInterface
    public void askMandatoryPermission() {
        CrashlyticsCore permissionHelper = this.activity.permissionHelper;
        if (permissionHelper == null) {
            return;
        }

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
            if (productId != null) {
                if (billing.locked) {
                    return;
                }

                ProductOffer offer = (ProductOffer) billing.productMap.get(productId);
                if (offer == null) {
                    GoogleBilling.reportError(0, billing.context.getString(R.string.billing_error) + " (E002)", "E002");
                    return;
                }

                billing.launchPurchase("inapp", offer);
                return;
            }

            GoogleBilling.reportError(0, billing.context.getString(R.string.billing_error) + " (E002)", "E002");
        }
    }

    @JavascriptInterface
    public void cancelCapture(int target) {
        MainActivity mainActivity = this.activity;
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
                reader.cancelled = true;
                try {
                    reader.join(3000L);
                    if (reader.isAlive()) {
                        readers.remove(Integer.valueOf(requestId));
                    }
                } catch (Throwable e) {
                    readers.remove(Integer.valueOf(requestId));
                    return;
                }
            }
        }
    }

    @JavascriptInterface
    public void cancelSpeechRecognizer() {
        synchronized (this.activity) {
            this.activity.stopSpeechServices();
        }
    }

    @JavascriptInterface
    public void cancelVideoReady(int target) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            ThrottledAudioController controller = mainActivity.rightTouchHandler;
            synchronized (controller) {
                controller.renderer.setVideoReadyListener(null);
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
        if (image == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnImageNudityDetected(" + requestId + ", null)", false);
            return;
        }

        NudityDetector detector = this.activity.analyticsSession;
        if (detector == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnImageNudityDetected(" + requestId + ", null)", false);
            return;
        }

        detector.checkImage(requestId, image, threshold, extra, flag, new ResultCallback(9));
    }

    @JavascriptInterface
    public void checkWebViewInnerSize(int width, int height, float density) {
        GlRenderer renderer = this.activity.beautyRenderer;
        if (renderer != null && !renderer.released) {
            int innerHeight = (int) (height * density);
            if (innerHeight > 0 && renderer.innerHeight != innerHeight) {
                renderer.innerHeight = innerHeight;
                renderer.sizeChanged = true;
            }
        }
    }

    @JavascriptInterface
    public void clearCacheDir() {
        File externalCacheDir = this.activity.getExternalCacheDir();
        try {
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
        AppPrefs.instance.remove("bermuda_invite_referrer_key");
    }

    @JavascriptInterface
    public void consumeProduct(String productId, String purchaseToken, String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        MyApplication.runOnMainThread(new BackgroundTask(billing, productId, purchaseToken, callbackId, 4));
    }

    @JavascriptInterface
    public void consumePurchasedProduct() {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        synchronized (billing) {
            billing.consumeRequested = true;
            billing.consumePending();
        }
    }

    @JavascriptInterface
    public void deleteMessage(String messageId) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        Realm realm = Realm.getDefaultInstance();
        try {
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
        realm.close();
    }

    @JavascriptInterface
    public void deleteMessages(String uid, String otherId, long beforeTs) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            Realm realm = Realm.getDefaultInstance();
            try {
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
        synchronized (state) {
            try {
                String languageCode;
                if (language == null) {
                    languageCode = null;
                } else {
                    languageCode = LanguageCodes.fromTag(language);
                }
                if (languageCode != null && languageCode.equals((String) state.myLanguage)) {
                    state.myLanguage = null;
                    state.rebuildTranslators();
                }
                ModelManager manager = ModelManager.getInstance();
                BaseTranslateKey model = new BaseTranslateKey(language);
                ComponentProvider provider = (ComponentProvider) manager.providers.get(BaseTranslateKey.class);
                Preconditions.checkNotNull(provider);
                ((ModelStore) provider.get()).delete(model).addOnSuccessListener(new TranslatorCallback(callbackId, 2))
                        .addOnFailureListener(new TranslatorCallback(callbackId, 3));
            } catch (Exception e) {
                BridgeHolder.bridge.sendBoolean(callbackId, false);
                e.toString();
            }
        }
    }

    @JavascriptInterface
    public void disableFacialExpressionDetector() {
        ExpressionDetector.enabled = false;
    }

    @JavascriptInterface
    public void disableWebLoadHandler() {
        MainActivity mainActivity = this.activity;
        mainActivity.webReady = true;
        ToStringHelper monitor = mainActivity.timeoutMonitor;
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
        StickerStore.instance.download(name, new StickerDownloadListener());
    }

    @JavascriptInterface
    public void downloadTranslatorLanguageModel(String callbackId, String language) {
        try {
            ModelManager.getInstance().download(new BaseTranslateKey(language), new DownloadSettings())
                    .addOnSuccessListener(new TranslatorCallback(callbackId, 4))
                    .addOnFailureListener(new TranslatorCallback(callbackId));
        } catch (Exception e) {
            InterstitialAdHolder.sendResult(callbackId, Boolean.FALSE, TranslatorState.errorMessage(e));
            e.toString();
        }
    }

    @JavascriptInterface
    public void enableCapture(boolean enabled) {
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
        ExpressionDetector.enabled = true;
    }

    @JavascriptInterface
    public void enableSendingRenderedVideoFrame(boolean enabled) {
        BeautyRenderer renderer = this.activity.backRenderer;
        if (renderer.sendRenderedFrame == enabled) {
            return;
        }

        renderer.sendRenderedFrame = enabled;
        if (renderer.frameSink == null) {
            return;
        }

        if (enabled) {
            renderer.startFrameSending();
        } else {
            renderer.stopFrameSending(false);
        }
    }

    @JavascriptInterface
    public void facebookLoggerAchievedLevelEvent(String level) {
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        FacebookLogger logger = (FacebookLogger) handler.logger;
        if (logger == null) {
            return;
        }

        Bundle bundle = BundleUtils.of("fb_level", level);
        ((EventDispatcher) logger.eventLogger).logEvent(bundle, "fb_mobile_level_achieved");
    }

    @JavascriptInterface
    public void facebookLoggerCompletedRegistrationEvent(String method) {
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        FacebookLogger logger = (FacebookLogger) handler.logger;
        if (logger == null) {
            return;
        }

        Bundle bundle = BundleUtils.of("fb_registration_method", method);
        ((EventDispatcher) logger.eventLogger).logEvent(bundle, "fb_mobile_complete_registration");
    }

    @JavascriptInterface
    public void facebookLoggerPurchaseEvent(double amount, String currencyCode) {
        WebMessageHandler handler = this.activity.adsManager;
        if (handler == null) {
            return;
        }

        FacebookLogger logger = (FacebookLogger) handler.logger;
        if (logger == null) {
            return;
        }

        BigDecimal value = BigDecimal.valueOf(amount);
        Currency currency = Currency.getInstance(currencyCode);
        EventDispatcher dispatcher = (EventDispatcher) logger.eventLogger;
        if (CrashShield.blockedObjects.contains(dispatcher)) {
            return;
        }

        try {
            SdkState.ensureInitialized();
            dispatcher.logPurchase(value, currency, null, false);
        } catch (Throwable e) {
            CrashShield.handleThrowable(dispatcher, e);
        }
    }

    @JavascriptInterface
    public void finishApp() {
        ImageUtils.logDebug("AndroidWebViewJavascriptInterface.finishApp() finish()");
        this.activity.finish();
    }

    @JavascriptInterface
    public void firebaseAnalyticsGetRemoteConfigAsLong(String callbackId, String key) {
        AppContainer.instance.execute(new RemoteConfigRequest(key, callbackId, 0), null);
    }

    @JavascriptInterface
    public void firebaseAnalyticsGetRemoteConfigAsString(String callbackId, String key) {
        AppContainer.instance.execute(new RemoteConfigRequest(key, callbackId, 1), null);
    }

    @JavascriptInterface
    public void firebaseAnalyticsSendEvent(String eventName, String params) {
        AnalyticsWrapper analytics = Analytics.instance;
        if (eventName == null) {
            return;
        }

        if (!analytics.isEnabled()) {
            return;
        }

        try {
            Bundle bundle;
            if (params != null && !params.equals("null")) {
                try {
                    bundle = AnalyticsWrapper.toBundle(new JSONObject(params));
                } catch (Throwable e) {
                    bundle = null;
                }
            } else {
                bundle = null;
            }

            ((FirebaseAnalytics) analytics.firebaseAnalytics).a.zzh(eventName, bundle);
        } catch (Throwable e) {
            // Analytics failures are ignored.
        }
    }

    @JavascriptInterface
    public void firebaseAnalyticsSetUserProperty(String name, String value) {
        AnalyticsWrapper analytics = Analytics.instance;
        if (analytics.isEnabled() && name != null) {
            try {
                ((FirebaseAnalytics) analytics.firebaseAnalytics).a.zzk(null, name, value, false);
            } catch (Throwable e) {
                // Analytics failures are ignored.
            }
        }
    }

    @JavascriptInterface
    public void getAgeSignal(String callbackId) {
        AgeSignalManager manager;
        synchronized (AgeSignalManager.class) {
            if (AgeSignalManager.instance == null) {
                AgeSignalManager.instance = new AgeSignalManager(0);
            }
            manager = AgeSignalManager.instance;
        }

        MainActivity mainActivity = this.activity;
        TranslatorCallback callback = new TranslatorCallback(callbackId, 13);
        try {
            AgeSignalRequester requester = new AgeSignalRequester(mainActivity);
            ResultCallback resultCallback = new ResultCallback(7);
            zzo service = requester.service;
            Task task;
            if (service != null) {
                // The age signals API needs a recent Play Store version.
                if (zzr.zza(mainActivity) < 82380000) {
                    AgeSignalRequester.logger.zza("onError(%d)", -6);
                    task = Tasks.forException(new AgeSignalError(-6));
                } else {
                    TaskCompletionSource source = new TaskCompletionSource<>();
                    service.zzt(new AgeSignalCall(requester, source, source, resultCallback), source);
                    task = source.getTask();
                }
            } else {
                AgeSignalRequester.logger.zza("onError(%d)", -2);
                task = Tasks.forException(new AgeSignalError(-2));
            }
            task.addOnSuccessListener(new AgeSignalListener(manager, callback))
                    .addOnFailureListener(new AgeSignalListener(manager, callback));
        } catch (Throwable e) {
            String error = AgeSignalManager.describeError(e);
            String id = callback.callbackId;
            InterstitialAdHolder.sendString(id, error, true);
        }
    }

    @JavascriptInterface
    public void getAllStickerResourcesName(String callbackId) {
        RequestQueue lock = StickerStore.instance;
        String[] names;
        collect: {
            synchronized (lock) {
                Context context = MyApplication.getAppContext();
                if (context != null) {
                    ArrayList<String> list = new ArrayList<>();
                    try {
                        AssetManager assets = context.getAssets();
                        if (assets != null) {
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
                    if (list.size() != 0) {
                        names = list.toArray(new String[list.size()]);
                        break collect;
                    }
                }
            }
            names = null;
        }

        if (names == null) {
            InterstitialAdHolder.sendString(callbackId, null, true);
            return;
        }

        String json = new JSONArray(Arrays.asList(names)).toString();
        InterstitialAdHolder.sendString(callbackId, json, true);
    }

    @JavascriptInterface
    public void getAnrExitInfo(String callbackId) {
        AppContainer.instance.execute(new BridgeRequest(this, callbackId, 1), null);
    }

    @JavascriptInterface
    public void getBertyCapabilities(String callbackId) {
        try {
            BertyBridge.getInstance().getBertyCapabilities(callbackId);
        } catch (Throwable e) {
            ImageUtils.logException(e);
            String payload = BertyCapability.base64("{\"v\":1,\"morph\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"slots\":[]},\"makeup\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}],\"regions\":[]},\"softlight\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]},\"skin\":{\"available\":false,\"reasons\":[{\"code\":\"loading\",\"recover\":\"soon\"}]}}");
            InterstitialAdHolder.sendString(callbackId, payload, true);
        }
    }

    @JavascriptInterface
    public void getBootInfo(String callbackId) {
        long appStart = MyApplication.appStartTime;
        long bootTime = MyApplication.lastEventTime;
        String info = null;
        // Boot metrics are reported only once per process.
        if (appStart > 0L && bootTime > 0L && BootMetrics.reported.compareAndSet(false, true)) {
            try {
                long windowStart = MyApplication.windowStartTime;
                long activityStart = BootMetrics.positiveDelta(appStart, windowStart);
                long webLoadStart = MyApplication.sessionStartTime;
                long created = MyApplication.createdTime;
                JSONObject object = new JSONObject();
                object.put("bootTimeMs", bootTime);
                object.put("activityBootTimeMs", bootTime - activityStart);
                object.put("startedInBackground", windowStart > 0L && windowStart - (created > appStart ? created : appStart) > 2000L);
                object.put("appCreateMs", BootMetrics.positiveDelta(appStart, created));
                object.put("activityStartMs", activityStart);
                object.put("firstFrameMs", BootMetrics.positiveDelta(appStart, MyApplication.lastTickTime));
                object.put("webLoadStartMs", BootMetrics.positiveDelta(appStart, webLoadStart));
                int loginState = MyApplication.activeCounter;
                object.put("loggedIn", loginState == 0 ? JSONObject.NULL : Boolean.valueOf(loginState > 0));
                object.put("remoteConfigMs", BootMetrics.positiveDelta(appStart, MyApplication.sessionElapsed));
                object.put("loginCheckMs", BootMetrics.positiveDelta(appStart, MyApplication.startupElapsedNanos));
                object.put("model", Build.MODEL);
                object.put("osVersion", Build.VERSION.RELEASE);
                info = Base64.encodeToString(object.toString().getBytes(StandardCharsets.UTF_8), 2);
            } catch (Throwable e) {
                e.toString();
            }
        }

        InterstitialAdHolder.sendString(callbackId, info, true);
    }

    @JavascriptInterface
    public void getBootTimeMs(String callbackId) {
        long bootTime = MyApplication.lastEventTime;
        BridgeHolder.bridge.sendLong(bootTime <= 0L || !BootMetrics.reported.compareAndSet(false, true) ? -1L : bootTime, callbackId);
    }

    @JavascriptInterface
    public void getCameraExposureCompensation(String callbackId) {
        PeerConnectionSession session = this.activity.sessionWorker;
        int compensation = -1;
        if (session != null && !session.closed) {
            CameraVideoCapturer capturer = session.cameraSession.capturer;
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
        if (session != null) {
            CameraVideoCapturer capturer = session.cameraSession.capturer;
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
        AppContainer.instance.execute(new BridgeRequest(this, callbackId, 0), null);
    }

    @JavascriptInterface
    public void getFBIIDToken(String callbackId) {
        FirebaseMessaging messaging;
        synchronized (FirebaseMessaging.class) {
            messaging = FirebaseMessaging.getInstance(FirebaseAppProvider.defaultApp());
        }

        TaskCompletionSource source = new TaskCompletionSource<>();
        messaging.f.execute(new PairTask(8, messaging, source));
        source.getTask().addOnCompleteListener(new TokenListener(callbackId, 0));
    }

    @JavascriptInterface
    public void getFCMAccessToken(String callbackId) {
        FirebaseTokenStore.instance.fetchAccessToken(true, new StringCallback(callbackId, 1));
    }

    @JavascriptInterface
    public void getInnateID(String callbackId) {
        Context context = this.activity;
        String androidId = "";
        try {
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
        String referrer = AppPrefs.instance.getString(null, "install_referrer_v2", "", false);
        InterstitialAdHolder.sendString(callbackId, referrer, false);
    }

    @JavascriptInterface
    public void getIntegrityToken(String callbackId) {
        IntegrityTokenHolder holder = ImageUtils.lock;
        MainActivity mainActivity = this.activity;
        CallbackResult callback = new CallbackResult(callbackId, 3);
        Task task;
        synchronized (holder) {
            if (holder.token != null) {
                task = Tasks.forResult(holder.token);
            } else {
                holder.request(mainActivity);
                task = holder.pendingTask;
            }
        }

        if (task == null) {
            CrashlyticsCore.deliver(callback, null);
            return;
        }

        task.onSuccessTask(new com.google.api.client.util.store.a_2(12))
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

        if (key == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.OnAppStorageRead(" + requestId + ", null)", false);
            return;
        }

        CrashlyticsCore.await(storage.loadFuture);
        synchronized (storage) {
            if (storage.keys.contains(key)) {
                AppContainer.instance.execute(new androidx.activity.n_2(storage, key, requestId, 4), "[BMD] AppStorage");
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
                query.a("uid", uid);
                query.a("otherId", otherId);
                long clearedTs = ToStringHelper.findClearedTs(realm, uid, otherId);
                if (clearedTs != -1L) {
                    query.d(clearedTs, "ts");
                }
                query.f("ts");
                RealmResults results = query.b();
                if (results.isEmpty()) {
                    lastTs = -1L;
                } else {
                    lastTs = ((Message) results.c.n()).getTs();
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
                query.a("uid", uid);
                query.a("otherId", otherId);
                long clearedTs = ToStringHelper.findClearedTs(realm, uid, otherId);
                if (clearedTs != -1L) {
                    query.d(clearedTs, "updatedAt");
                }
                query.f("updatedAt");
                RealmResults results = query.b();
                if (results.isEmpty()) {
                    lastUpdatedAt = -1L;
                } else {
                    lastUpdatedAt = ((Message) results.c.n()).getUpdatedAt();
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
                RealmQuery query = realm.where(Room.class);
                query.a("uid", uid);
                query.f("updatedAt");
                RealmResults results = query.b();
                if (results.isEmpty()) {
                    lastUpdatedAt = -1L;
                } else {
                    lastUpdatedAt = ((Room) results.c.n()).getUpdatedAt();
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
            if (sdk >= 24) {
                locale = mainActivity.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = mainActivity.getResources().getConfiguration().locale;
            }

            language = locale.getLanguage();
            if (language.equals("zh")) {
                String country = locale.getCountry();
                if (!country.equals("TW") && !country.equals("HK")) {
                    language = "zh-s";
                } else {
                    language = "zh-t";
                }
            }
        } catch (Exception e) {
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
                query.a("uid", uid);
                query.a("otherId", otherId);
                query.e(beforeTs, "ts");
                query.f("ts");
                RealmResults results = query.b();
                int size = results.size();
                ArrayList<MessageDto> list = new ArrayList<>();
                for (int index = 0; index < Math.min(size, limit); index++) {
                    Message message = (Message) results.get(index);
                    if (message != null) {
                        list.add(MessageDto.fromMessage(message));
                    }
                }
                json = ((com.google.gson.f_2) helper.gson).e(list);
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
            json = "[]";
        }

        InterstitialAdHolder.sendString(callbackId, json, true);
    }

    @JavascriptInterface
    public void getMyVideoAspectRatio(String callbackId) {
        float ratio = this.activity.backRenderer.getAspectRatio();
        BridgeHolder.bridge.sendFloat(callbackId, ratio);
    }

    @JavascriptInterface
    public void getNotConsumedOnetimeProducts(String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            InterstitialAdHolder.sendString(callbackId, null, true);
            return;
        }

        CallbackResult callback = new CallbackResult(callbackId, 2);
        billing.queryPurchases("inapp", false, new CallbackAdapter(callback, 3));
    }

    @JavascriptInterface
    public String getNotificationByKey(String key) {
        NotificationHelper helper = CallHolder.instance;
        HashMap states = helper.states;
        if (!helper.loaded) {
            helper.load(this.activity);
        }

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

        TrackingState state;
        if (states.containsKey(prefKey) && !prefKey.isEmpty()) {
            state = (TrackingState) states.get(prefKey);
        } else {
            state = TrackingState.NOTINITED;
        }

        if (state == TrackingState.DISABLED) {
            return "disabled";
        }
        if (state == TrackingState.ON) {
            return "on";
        }
        if (state == TrackingState.OFF) {
            return "off";
        }
        if (state == TrackingState.FOLLOWING) {
            return "following";
        }
        return "notinited";
    }

    @JavascriptInterface
    public void getNudityAverageElapsedTime(String callbackId) {
        NudityDetector detector = this.activity.analyticsSession;
        int elapsed = detector != null ? detector.averageElapsed : 0;
        BridgeHolder.bridge.sendLong(elapsed, callbackId);
    }

    @JavascriptInterface
    public void getNudityModelInfo(String callbackId) {
        ResourceFile model = NudityModel.instance.modelFile;
        String info = model == null ? "Not exist"
                : new StringBuilder("version: ").append(model.useDownloaded ? model.downloadedVersion : model.bundledVersion)
                .append(", fileSize: ").append(model.useDownloaded ? model.downloadedSize : model.bundledSize).toString();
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
            PeerConnectionSession.EXECUTOR.execute(new RtcControlTask(session, callbackId, 0));
        }
    }

    @JavascriptInterface
    public void getProductInfo(String callbackId) {
        GoogleBilling billing = this.activity.dialogManager;
        if (billing == null) {
            return;
        }

        CallbackResult callback = new CallbackResult(callbackId, 0);
        synchronized (billing) {
            if (!billing.locked) {
                String productInfo = billing.productInfoJson;
                if (productInfo != null) {
                    AppContainer.instance.execute(new PairTask(19, callback, productInfo), null);
                    return;
                }

                billing.productCallback = callback;
                BillingConnection client = billing.client;
                int connectionState;
                if (client != null) {
                    connectionState = client.getConnectionState();
                } else {
                    connectionState = 3;
                }
                if (connectionState == 3 || connectionState == 0) {
                    billing.resetConnection();
                    billing.startConnection();
                }
            }
        }
    }

    @JavascriptInterface
    public void getProfileString(String callbackId) {
        BLoginManager loginManager = this.activity.loginManager;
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
                query.a("_id", RoomSetting.makeId(uid, otherId, key));
                RoomSetting roomSetting = (RoomSetting) query.c();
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
        AppContainer.instance.execute(new RoomsQuery(this, uid, limit, beforeTs, callbackId), null);
    }

    @JavascriptInterface
    public void getSessionId(String callbackId) {
        String sessionId = this.activity.sessionUuid;
        InterstitialAdHolder.sendString(callbackId, sessionId, false);
    }

    @JavascriptInterface
    public void getSessionTime(String callbackId) {
        long elapsed = System.currentTimeMillis() - this.activity.webStartMillis;
        BridgeHolder.bridge.sendLong(elapsed, callbackId);
    }

    @JavascriptInterface
    public void getSpeechRecognizerAudioLevel(String callbackId) {
        synchronized (this.activity) {
            String level = this.activity.getSpeechLevel();
            InterstitialAdHolder.sendString(callbackId, level, false);
        }
    }

    @JavascriptInterface
    public void getSpeechRecognizerSupportedLocales(String callbackId) {
        AppContainer.instance.execute(new BridgeRequest(this, callbackId, 2), null);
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

        CallbackResult callback = new CallbackResult(callbackId, 4);
        synchronized (billing) {
            if (!billing.locked) {
                String subsInfo = billing.subsInfoJson;
                if (subsInfo != null) {
                    AppContainer.instance.execute(new PairTask(20, callback, subsInfo), null);
                    return;
                }

                billing.subsCallback = callback;
                BillingConnection client = billing.client;
                int connectionState;
                if (client != null) {
                    connectionState = client.getConnectionState();
                } else {
                    connectionState = 3;
                }
                if (connectionState == 3 || connectionState == 0) {
                    billing.resetConnection();
                    billing.startConnection();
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
            if (billing.subsInfoJson != null) {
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
            ComponentProvider provider = (ComponentProvider) ModelManager.getInstance().providers.get(BaseTranslateKey.class);
            Preconditions.checkNotNull(provider);
            ((ModelStore) provider.get()).getDownloadedModels().addOnSuccessListener(new TranslatorCallback(callbackId, 6))
                    .addOnFailureListener(new TranslatorCallback(callbackId, 7));
        } catch (Exception e) {
            InterstitialAdHolder.sendString(callbackId, "[]", false);
        }
    }

    @JavascriptInterface
    public void getUniqueId(String callbackId) {
        CallbackResult callback = new CallbackResult(callbackId, 1);
        AppContainer.instance.execute(new UniqueIdTask(callback, 14), null);
    }

    @JavascriptInterface
    public void getVersion(String callbackId) {
        String version = BuildInfo.INFO.getVersion();
        InterstitialAdHolder.sendString(callbackId, version, false);
    }

    @JavascriptInterface
    public void getVideoScalingType(String callbackId) {
        int scalingType = this.activity.backRenderer.scalingType;
        String type = scalingType == 2 ? "fill" : scalingType == 1 ? "fit" : "";
        InterstitialAdHolder.sendString(callbackId, type, false);
    }

    @JavascriptInterface
    public void getYourVideoAspectRatio(String callbackId) {
        float ratio = this.activity.frontRenderer.getAspectRatio();
        BridgeHolder.bridge.sendFloat(callbackId, ratio);
    }

    @JavascriptInterface
    public void goToPermissionSetting() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        MainActivity mainActivity = this.activity;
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
        Boolean accepted = AppPrefs.instance.getInt(this.activity, "AGREEMENT_TERMS", -1) == 1 ? Boolean.TRUE : notAccepted;
        BridgeHolder.bridge.sendBoolean(callbackId, accepted);
    }

    @JavascriptInterface
    public void isGpuPassthrough(String callbackId) {
        BeautyRenderer renderer = this.activity.backRenderer;
        boolean passthrough = renderer != null && renderer.gpuPassthrough;
        BridgeHolder.bridge.sendBoolean(callbackId, passthrough);
    }

    @JavascriptInterface
    public void isInterstitialAdReady() {
        InterstitialAdHolder ads = AdHolder.instance;
        if (!ads.enabled) {
            return;
        }

        MyApplication.runOnMainThread(new AdTask(ads, 1));
    }

    @JavascriptInterface
    public void isMobileConnected(String callbackId) {
        MainActivity mainActivity = this.activity;
        boolean connected = false;
        try {
            connected = SessionUtils.isConnected(mainActivity, false);
        } catch (Throwable e) {
            // Reported as not connected.
        }

        BridgeHolder.bridge.sendBoolean(callbackId, connected);
    }

    @JavascriptInterface
    public void isSplashLoggedIn(String callbackId) {
        SplashFragment splash = this.activity.splashFragment;
        boolean loggedIn = splash != null ? splash.loggedIn : false;
        BridgeHolder.bridge.sendBoolean(callbackId, loggedIn);
    }

    @JavascriptInterface
    public void isStickerDownloaded(String callbackId, String name) {
        boolean downloaded = StickerStore.instance.isDownloaded(name);
        Boolean result = downloaded;
        InterstitialAdHolder.sendResult(callbackId, name, result);
    }

    @JavascriptInterface
    public void isSwitchedVideo(String callbackId) {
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
        InterstitialAdHolder ads = AdHolder.instance;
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
        MyApplication.runOnMainThread(new VideoLayoutTask(this, 0, fromX, fromY, fromWidth, fromHeight, toX, toY, toWidth, toHeight));
    }

    @JavascriptInterface
    public void moveYourVideo(float fromX, float fromY, float fromWidth, float fromHeight, float toX, float toY, float toWidth, float toHeight) {
        MyApplication.runOnMainThread(new VideoLayoutTask(this, 1, fromX, fromY, fromWidth, fromHeight, toX, toY, toWidth, toHeight));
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
            mainActivity.rtcReadyLatch.await(10L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }

        PeerConnectionSession session = mainActivity.sessionWorker;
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

        picker.openChooser(callbackId, 70, 1000, false, false);
    }

    @JavascriptInterface
    public void openFileChooser2(String callbackId, int quality, int maxSize, boolean crop) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        picker.openChooser(callbackId, quality, maxSize, crop, false);
    }

    @JavascriptInterface
    public void openMultipleFileChooser(String callbackId, int quality, int maxSize) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        picker.openChooser(callbackId, quality, maxSize, false, true);
    }

    @JavascriptInterface
    public void openPhotoPicker(String callbackId, boolean video, boolean multiple) {
        ImagePicker picker = this.activity.notificationController;
        if (picker == null) {
            return;
        }

        if (Build.VERSION.SDK_INT <= 28) {
            picker.permissions.requestPermission(PermissionGroup.READ_FILE, new PhotoPickerTask(picker, callbackId, multiple));
            return;
        }

        picker.openPhotoPicker(callbackId, multiple);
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

        String version = BuildInfo.INFO.getVersion();
        String model = Concat.of("Model: (", Build.MODEL, ")");
        String osVersion = DeviceInfo.getOsVersion();
        Intent intent = new Intent("android.intent.action.VIEW",
                Uri.parse(Concat.builderOf("https://docs.google.com/forms/d/e/YOUR_FORM_ID/viewform?entry.1134912568=",
                        contact, "&entry.1887912535=", model, "&entry.530230578=").append(version).append("&entry.1892832686=").append(osVersion)
                        .toString()));
        this.activity.startActivity(intent);
    }

    @JavascriptInterface
    public void openURL(String url) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
            this.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void pauseSticker(int target) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.pauseSticker();
            return;
        }

        mainActivity.frontRenderer.pauseSticker();
    }

    @JavascriptInterface
    public void playMovieURL(String url) {
        MyApplication.runOnMainThread(new BridgeRequest(this, url, 3));
    }

    @JavascriptInterface
    public void putStringSharedPreference(String key, String value) {
        AppPrefs.instance.putString(key, value);
    }

    @JavascriptInterface
    public void receiveTriggeredAction(String action) {
        BeautyRenderer renderer = this.activity.frontRenderer;
        if (renderer.expressionDetector == null) {
            renderer.engine.setupDetector();
            if (renderer.expressionDetector == null) {
                return;
            }
        }

        Expression expression;
        switch (action) {
            case "Wink Right":
                expression = Expression.WINK_RIGHT;
                break;
            case "OpenMouth":
                expression = Expression.OPEN_MOUTH;
                break;
            case "BrowUp Right":
                expression = Expression.BROW_UP_RIGHT;
                break;
            case "Kiss":
                expression = Expression.KISS;
                break;
            case "Smile":
                expression = Expression.SMILE;
                break;
            case "BrowUp Both":
                expression = Expression.BROW_UP_BOTH;
                break;
            case "BrowUp Left":
                expression = Expression.BROW_UP_LEFT;
                break;
            case "Wink Both":
                expression = Expression.WINK_BOTH;
                break;
            case "Wink Left":
                expression = Expression.WINK_LEFT;
                break;
            default:
                expression = Expression.NONE;
                break;
        }

        ExpressionDetector detector = (ExpressionDetector) renderer.expressionDetector;
        if (!ExpressionDetector.enabled) {
            return;
        }

        synchronized (detector.triggeredActions) {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            detector.triggeredActions.put(expression, elapsedRealtime);
            expression.toString();
        }
    }

    @JavascriptInterface
    public void refreshNotiPreference() {
        CallHolder.instance.load(this.activity);
    }

    @JavascriptInterface
    public void removeAllStickerResources() {
        synchronized (StickerStore.instance) {
            Context context = MyApplication.getAppContext();
            if (context != null) {
                try {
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
        synchronized (StickerStore.instance) {
            if (name != null) {
                Context context = MyApplication.getAppContext();
                if (context == null) {
                    return;
                }

                try {
                    String stickerRoot = context.getExternalFilesDir(null).getPath() + "/sticker/";
                    String stickerDir = stickerRoot + name + "/";
                    String stickerZip = stickerRoot + name + ".zip";
                    File rootDir = new File(stickerRoot);
                    if (!isInsideDirectory(rootDir, new File(stickerDir)) || !isInsideDirectory(rootDir, new File(stickerZip))) {
                        return;
                    }
                    try {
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

    private static boolean isInsideDirectory(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    @JavascriptInterface
    public void requestCapture2(int target, int x, int y, int width, int height, boolean flip, int quality) {
        MainActivity mainActivity = this.activity;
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
        if (!mainActivity.resumeFlag.compareAndSet(false, true)) {
            return;
        }

        mainActivity.runOnUiThread(new ScreenCaptureTask(mainActivity, width, height, quality, 1));
    }

    @JavascriptInterface
    public void requestDarkModeUpdated() {
        MainActivity mainActivity = this.activity;
        mainActivity.darkModeListening = true;
        BridgeHolder.bridge.evaluate("AndroidHandler.OnUpdatedDarkMode(" + mainActivity.isDarkMode + ")", false);
    }

    @JavascriptInterface
    public void requestLocationPermission() {
        CrashlyticsCore permissionHelper = this.activity.permissionHelper;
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

        if (helper.locationClient == null) {
            BridgeHolder.bridge.evaluate("AndroidHandler.locationChanged(null)", false);
            return;
        }

        AppContainer.instance.execute(new SingleTask(helper, 19), null);
    }

    @JavascriptInterface
    public void requestNudityDetailInfo(int requestId) {
        NudityDetector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        detector.requestDetailInfo();
    }

    @JavascriptInterface
    public void requestReadFileData(int requestId, int requestedChunkSize, String fileInfo) {
        ImagePicker picker = this.activity.notificationController;
        if (picker != null) {
            ConcurrentHashMap readers = picker.readers;
            int chunkSize = 4096;
            if (requestedChunkSize >= 4096) {
                chunkSize = requestedChunkSize;
            }

            if ((FileReaderThread) readers.get(requestId) != null) {
                ImagePicker.sendReadResult(requestId, -1, null);
                return;
            }

            try {
                JSONObject object = new JSONObject(fileInfo);
                if (!object.has("time")) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }
                if (!object.has("path")) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }
                if (!object.has("type")) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }
                if (!object.has("size")) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }
                if (!object.has("hash")) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }

                long time = object.getLong("time");
                String path = object.getString("path");
                String type = object.getString("type");
                long size = object.getLong("size");
                String hash = object.getString("hash");
                // File handles expire after five minutes and must carry a matching hash.
                long age = SystemClock.elapsedRealtime() - time;
                if (age < 0L || age > 300000L) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }

                String expectedHash = ImagePicker.computeHash(path, type, time, size);
                if (expectedHash == null) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }
                if (!expectedHash.equals(hash)) {
                    ImagePicker.sendReadResult(requestId, -1, null);
                    return;
                }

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
                                ImagePicker.sendReadResult(requestId, -1, null);
                                return;
                            }

                            Context context = MyApplication.getAppContext();
                            if (context == null) {
                                ImagePicker.sendReadResult(requestId, -1, null);
                                return;
                            }

                            stream = context.getContentResolver().openInputStream(uri);
                        }

                        Thread thread = new FileReaderThread(picker, requestId, chunkSize, stream);
                        readers.put(requestId, thread);
                        thread.start();
                    } catch (Throwable e) {
                        e.printStackTrace();
                        ImagePicker.sendReadResult(requestId, -1, null);
                    }
                } else {
                    File file = new File(path);
                    if (!file.exists()) {
                        ImagePicker.sendReadResult(requestId, -1, null);
                        return;
                    }

                    Thread thread = new FileReaderThread(picker, requestId, chunkSize, file);
                    readers.put(requestId, thread);
                    thread.start();
                }
            } catch (Throwable e) {
                readers.remove(Integer.valueOf(requestId));
                ImagePicker.sendReadResult(requestId, -1, null);
            }
        }
    }

    @JavascriptInterface
    public void requestReview(String callbackId) {
        CompletionCallback reviewManager = CompletionCallback.getInstance();
        KeyedItem listener = new KeyedItem(callbackId, 4);
        TaggedDelegate client = (TaggedDelegate) reviewManager.reviewClient;
        if (client != null) {
            ReviewService service = (ReviewService) client.target;
            String packageName = service.packageName;
            MediaTool logger = ReviewService.logger;
            logger.info("requestInAppReview (%s)", packageName);
            ServiceConnector connector = service.connection;
            Task task;
            if (connector == null) {
                Object[] args = new Object[0];
                if (Log.isLoggable("PlayCore", 6)) {
                    MediaTool.logError(logger.name, "Play Store app is either not installed or not the official version", args);
                }
                Locale locale = Locale.getDefault();
                Integer errorCode = -1;
                HashMap messages = ReviewErrors.messages;
                Integer key = -1;
                String message = String.format(locale, "Review Error(%d): %s", errorCode,
                        !messages.containsKey(key) ? ""
                                : Joiner.join((String) messages.get(key),
                                " (https://developer.android.com/reference/com/google/android/play/core/review/model/ReviewErrorCode.html#",
                                (String) ReviewErrors.names.get(key), ")"));
                Status status = new Status(-1, message, null, null);
                task = Tasks.forException(new ReviewFailure(status));
            } else {
                TaskCompletionSource source = new TaskCompletionSource<>();
                ReviewFlowRequest request = new ReviewFlowRequest(service, source, source);
                ConnectTask connectTask = new ConnectTask(connector, source, source, request);
                connector.getHandler().post(connectTask);
                task = source.getTask();
            }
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
            mainActivity.backRenderer.resumeSticker();
            return;
        }

        mainActivity.frontRenderer.resumeSticker();
    }

    @JavascriptInterface
    public void revokeAccount() {
        BLoginManager loginManager = this.activity.loginManager;
        if (loginManager != null) {
            loginManager.revoke(loginManager.getLoggedInProvider());
        }
    }

    @JavascriptInterface
    public void runFirstScript(String callbackId) {
        if (MyApplication.lastEventTime == 0L && MyApplication.appStartTime > 0L) {
            MyApplication.lastEventTime = SystemClock.elapsedRealtime() - MyApplication.appStartTime;
        }

        MainActivity mainActivity = this.activity;
        mainActivity.webReady = true;
        ToStringHelper monitor = mainActivity.timeoutMonitor;
        if (monitor != null) {
            monitor.cancel();
        }

        // Flush the scripts queued before the page was ready.
        InterstitialAdHolder bridge = BridgeHolder.bridge;
        boolean hasPending;
        synchronized (bridge) {
            bridge.enabled = true;
            hasPending = false;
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

        storage.permissions.requestPermission(PermissionGroup.WRITE_FILE, new SaveImageTask(storage, data, fileName));
    }

    @JavascriptInterface
    public void sendFCM(String payload, String callbackId) {
        TokenState tokens = FirebaseTokenStore.instance;
        StringCallback callback = new StringCallback(callbackId, 2);
        try {
            JSONObject message = new JSONObject(payload);
            CallbackAdapter adapter = new CallbackAdapter(callback, 0);
            tokens.fetchAccessToken(true, new FcmSendRequest(adapter, message));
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
            if (renderer.released) {
                return;
            }

            if (renderer.red == red && renderer.green == green && renderer.blue == blue && renderer.alpha == alpha) {
                return;
            }

            renderer.red = red;
            renderer.green = green;
            renderer.blue = blue;
            renderer.alpha = alpha;
            renderer.requestRender();
        }
    }

    @JavascriptInterface
    public void setBadgeCount(int count) {
        CallHolder.instance.setBadgeCount(this.activity, count);
    }

    @JavascriptInterface
    public void setBeautiFilterParameter(int target, float smooth, float whiten, float sharpen, float redden) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.setBeautyFilter(smooth, whiten, sharpen, redden);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setBeautyFilter(smooth, whiten, sharpen, redden);
        }
    }

    @JavascriptInterface
    public void setBeautiMode(int target, int mode) {
        MainActivity mainActivity = this.activity;
        if (target == 0) {
            mainActivity.backRenderer.setBeautyMode(mode);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setBeautyMode(mode);
        }
    }

    @JavascriptInterface
    public void setBertyConfig(String config) {
        try {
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
        PeerConnectionSession.EXECUTOR.execute(new CameraFacingTask(session, front, 1));
    }

    @JavascriptInterface
    public void setConsent(String consentJson) {
        try {
            EnumMap<ConsentType, PermissionState> map = new EnumMap<>(ConsentType.class);
            JSONObject object = new JSONObject(consentJson);
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                ConsentType type = ConsentType.valueOf(name.toUpperCase());
                if (type == null) {
                    continue;
                }

                String value = object.getString(name);
                if (value == null) {
                    continue;
                }

                PermissionState state = PermissionState.valueOf(value.toUpperCase());
                if (state == null) {
                    continue;
                }

                map.put(type, state);
            }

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
        this.setVideoFaceDetect(0, mode, scale);
    }

    @JavascriptInterface
    public void setFacialExpressionDetectingSetting(int detectInterval, int detectDelay) {
        DetectionSettings.detectInterval = detectInterval;
        DetectionSettings.detectDelay = detectDelay;
    }

    @JavascriptInterface
    public void setGetStatsUse(boolean enabled) {
        if (this.activity.sessionWorker != null) {
            this.activity.sessionWorker.statsEnabled = enabled;
        }
    }

    @JavascriptInterface
    public void setItemAppStorage(String key, String value) {
        AppStorage storage = this.activity.videoController;
        if (storage == null || (key == null || value == null)) {
            return;
        }

        CrashlyticsCore.await(storage.loadFuture);
        synchronized (storage) {
            if (!storage.keys.contains(key)) {
                // Keeps at most 500 items by evicting the oldest one.
                if (storage.keys.size() >= 500) {
                    storage.removeItem((String) storage.keys.remove(0));
                }
                storage.keys.add(key);
                AppContainer.instance.execute(new StorageWriteTask(storage, key, value, 0), "[BMD] AppStorage");
            }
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
        if (ImageUtils.initialized) {
            try {
                CrashReportController controller = ImageUtils.crashlytics.core;
                controller.backgroundWorker.executor.submit(new PairTask(5, controller, uid));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        AnalyticsWrapper analytics = Analytics.instance;
        if (analytics.isEnabled()) {
            try {
                ((FirebaseAnalytics) analytics.firebaseAnalytics).a.zzo(uid);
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
        MyApplication.runOnMainThread(new VideoLayoutTask(this, 0, 0.0F, 0.0F, 100.0F, 100.0F, x, y, width, height));
    }

    @JavascriptInterface
    public void setNavigationBarColor(String color) {
        try {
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
        TrackingState state;
        if (value.equals("on")) {
            state = TrackingState.ON;
        } else if (value.equals("off")) {
            state = TrackingState.OFF;
        } else {
            state = TrackingState.FOLLOWING;
        }

        NotificationHelper helper = CallHolder.instance;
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
        AppPrefs.instance.saveString(this.activity, prefKey, stored, false);
        helper.states.put(prefKey, state);
    }

    @JavascriptInterface
    public void setOpenMouthPreference(int level, double threshold) {
        ExpressionPreferences.openMouthLevel = level;
        ExpressionPreferences.openMouthThreshold = threshold;
    }

    @JavascriptInterface
    public void setOrientationAuto() {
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
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.executeTransaction(new SaveRoomSettingTransaction(uid, otherId, key, value));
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
            mainActivity.isWebPageReady = inRoom;
            mainActivity.runOnUiThread(new ToggleKeepScreenOnTask(mainActivity, 0, inRoom));
            if (inRoom) {
                mainActivity.updateCallState(1);
                if (this.captureState == -1) {
                    MyApplication.runOnMainThread(new ActivityActionRunnable(this, 3));
                }
                return;
            }

            mainActivity.updateCallState(2);
            MyApplication.runOnMainThread(new ActivityActionRunnable(this, 4));
        } catch (RuntimeException e) {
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
                PeerConnectionSession.EXECUTOR.execute(new androidx.fragment.app.g_2(session, filter, enabled));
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
            if (target == 0) {
                mainActivity.backRenderer.clearSticker("sticker");
                BeautyRenderer renderer = mainActivity.backRenderer;
                synchronized (renderer) {
                    if (!renderer.gpuPassthrough) {
                        renderer.stickerName = sticker;
                        renderer.loadSticker(sticker);
                    }
                }
                return;
            }

            if (target == 1) {
                mainActivity.frontRenderer.clearSticker("sticker");
                mainActivity.frontRenderer.applySticker(sticker);
                return;
            }

            if (target == 2) {
                mainActivity.backRenderer.clearSticker("actionSticker");
                mainActivity.backRenderer.setActionSticker(sticker);
                return;
            }

            if (target == 3) {
                mainActivity.frontRenderer.clearSticker("actionSticker");
                mainActivity.frontRenderer.setActionSticker(sticker);
            }
            return;
        }

        if (target == 0) {
            mainActivity.backRenderer.clearSticker("sticker");
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.clearSticker("sticker");
            return;
        }

        if (target == 2) {
            mainActivity.backRenderer.clearSticker("actionSticker");
            return;
        }

        if (target == 3) {
            mainActivity.frontRenderer.clearSticker("actionSticker");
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
                languageCode = LanguageCodes.fromTag(language);
            }

            String current = (String) state.myLanguage;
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
            mainActivity.backRenderer.setVideoEffect(effect, params);
            return;
        }

        if (target == 1) {
            mainActivity.frontRenderer.setVideoEffect(effect, params);
        }
    }

    @JavascriptInterface
    public void setVideoFaceDetect(int target, int mode, float scale) {
        MainActivity mainActivity = this.activity;
        if ((target == 0 ? mainActivity.beautyEngine0 : target == 1 ? mainActivity.faceDetectorB : null) != null) {
            FaceDetectSetting backSetting;
            if (target == 0 && (backSetting = mainActivity.backFaceSetting) != null) {
                if (mode < 0 || backSetting.mode != mode || backSetting.scale != scale) {
                    mainActivity.beautyEngine0.removeSetting(backSetting);
                    mainActivity.backFaceSetting = null;
                }
            } else if (target == 1) {
                FaceDetectSetting frontSetting = mainActivity.frontFaceSetting;
                if (frontSetting != null && (mode < 0 || frontSetting.mode != mode || frontSetting.scale != scale)) {
                    mainActivity.faceDetectorB.removeSetting(frontSetting);
                    mainActivity.frontFaceSetting = null;
                }
            }

            if (mode >= 0) {
                if (target == 0) {
                    FaceDetectSetting setting = mainActivity.backFaceSetting = new FaceDetectSetting(mode, scale, new FaceDetectCallback(9));
                    mainActivity.beautyEngine0.addSetting(setting);
                    return;
                }

                FaceDetectSetting setting = mainActivity.frontFaceSetting = new FaceDetectSetting(mode, scale, new LegacySettingsParser());
                mainActivity.faceDetectorB.addSetting(setting);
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

        if (scalingType != 0) {
            MainActivity mainActivity = this.activity;
            BeautyRenderer backRenderer = mainActivity.backRenderer;
            if (backRenderer.scalingType != scalingType) {
                backRenderer.scalingType = scalingType;
                backRenderer.layoutChanged = true;
            }

            BeautyRenderer frontRenderer = mainActivity.frontRenderer;
            if (frontRenderer.scalingType != scalingType) {
                frontRenderer.scalingType = scalingType;
                frontRenderer.layoutChanged = true;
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
        MyApplication.runOnMainThread(new SurfaceVisibilityTask(this, visible, 2));
    }

    @JavascriptInterface
    public void setVisibleMyVideo(boolean visible) {
        this.activity.backRenderer.setVisible(visible);
    }

    @JavascriptInterface
    public void setVisibleYourVideo(boolean visible) {
        this.activity.frontRenderer.setVisible(visible);
    }

    @JavascriptInterface
    public void setWinkPreference(int level, int frames, double threshold) {
        WinkPreferences.winkLevel = level;
        WinkPreferences.winkFrames = frames;
        WinkPreferences.winkThreshold = threshold;
    }

    @JavascriptInterface
    public void setYourVideoSize(float x, float y, float width, float height) {
        MyApplication.runOnMainThread(new VideoLayoutTask(this, 1, 0.0F, 0.0F, 100.0F, 100.0F, x, y, width, height));
    }

    @JavascriptInterface
    public void shareURL() {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        Context context = this.activity;
        intent.putExtra("android.intent.extra.SUBJECT", context.getString(R.string.link_bermuda));
        intent.putExtra("android.intent.extra.TEXT", "https://www.app.example/share");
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
            observer.audioManager.adjustStreamVolume(observer.streamType, 0, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void showInterstitialAd() {
        InterstitialAdHolder ads = AdHolder.instance;
        if (ads.enabled) {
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

        mainActivity.runOnUiThread(new ActivityTask(mainActivity, 7));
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

                if (view != null && view.getVisibility() == 0) {
                    MyApplication.runOnMainThread(new SingleTask(loadingFragment, 8));
                }

                if (askPermissions) {
                    MainActivity mainActivity = this.activity;
                    if (mainActivity.permissionDenied) {
                        CrashlyticsCore permissionHelper = mainActivity.permissionHelper;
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
        PeerConnectionSession.EXECUTOR.execute(new SessionTask(session, 1));
    }

    @JavascriptInterface
    public void startCloudSpeechRecognizer(String callbackId, long maxDuration, String language, int mode) {
        synchronized (this.activity) {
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
        NudityDetector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        NudityListener listener = new NudityListener();
        synchronized (detector) {
            detector.interval = interval < 0 ? 0 : interval;
            detector.threshold = threshold;
            detector.listener = listener;
            detector.running = true;
            try {
                detector.target = detector.parseTarget(target);
            } catch (Exception e) {
                e.printStackTrace();
                detector.target = null;
            }
            detector.lastRunTime = 0L;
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
        PeerConnectionSession.EXECUTOR.execute(new SessionTask(session, 7));
    }

    @JavascriptInterface
    public void stopForegroundService() {
        synchronized (this.activity) {
        }
    }

    @JavascriptInterface
    public void stopInterstitialAd() {
        Activity adActivity = (Activity) AdHolder.instance.extra;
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
        NudityDetector detector = this.activity.analyticsSession;
        if (detector == null) {
            return;
        }

        detector.stop();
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
            if (productId != null) {
                if (billing.locked) {
                    return;
                }

                ProductOffer offer = (ProductOffer) billing.subsMap.get(productId);
                if (offer == null) {
                    GoogleBilling.reportError(0, billing.context.getString(R.string.billing_error) + " (E002)", "E002");
                    return;
                }

                billing.launchPurchase("subs", offer);
                return;
            }

            GoogleBilling.reportError(0, billing.context.getString(R.string.billing_error) + " (E002)", "E002");
        }
    }

    @JavascriptInterface
    public void switchVideo() {
        MainActivity mainActivity = this.activity;
        GlRenderer renderer = mainActivity.beautyRenderer;
        if (renderer.released) {
            return;
        }

        synchronized (renderer.renderers) {
            BeautyRenderer first = (BeautyRenderer) renderer.renderers.remove(0);
            BeautyRenderer second = (BeautyRenderer) renderer.renderers.remove(0);
            if (first == null || second == null) {
                return;
            }

            VideoRect firstPosition = first.position;
            float firstX = firstPosition.x;
            float firstY = firstPosition.y;
            float firstWidth = firstPosition.width;
            float firstHeight = firstPosition.height;
            VideoRect secondPosition = second.position;
            float secondX = secondPosition.x;
            float secondY = secondPosition.y;
            float secondWidth = secondPosition.width;
            float secondHeight = secondPosition.height;
            VideoRect firstViewport = first.viewport;
            float firstViewportX = firstViewport.x;
            float firstViewportY = firstViewport.y;
            float firstViewportWidth = firstViewport.width;
            float firstViewportHeight = firstViewport.height;
            VideoRect secondViewport = second.viewport;
            float secondViewportX = secondViewport.x;
            float secondViewportY = secondViewport.y;
            float secondViewportWidth = secondViewport.width;
            float secondViewportHeight = secondViewport.height;
            first.setPosition(secondX, secondY, secondWidth, secondHeight);
            second.setPosition(firstX, firstY, firstWidth, firstHeight);
            first.setViewport(secondViewportX, secondViewportY, secondViewportWidth, secondViewportHeight);
            second.setViewport(firstViewportX, firstViewportY, firstViewportWidth, firstViewportHeight);
            renderer.renderers.add(second);
            renderer.renderers.add(first);
        }

        mainActivity.isFrontCamera ^= true;
    }

    @JavascriptInterface
    public void translateReceivingText(String callbackId, String text) {
        TranslatorState state = TranslatorHolder.instance;
        synchronized (state) {
            TranslatorImpl translator = (TranslatorImpl) state.receivingTranslator;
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
            TranslatorImpl translator = (TranslatorImpl) state.sendingTranslator;
            if (translator != null) {
                state.translate(callbackId, translator, text);
            } else {
                InterstitialAdHolder.sendString(callbackId, null, true);
            }
        }
    }

    @JavascriptInterface
    public void trimVideoWithBase64(String base64, int requestId, float startSeconds, float endSeconds) {
        long startMs = (long) (startSeconds * 1000.0F);
        long endMs = (long) (endSeconds * 1000.0F);
        MediaTool trimmer = VideoTrimmer.instance;
        synchronized (trimmer) {
            trimmer.name = null;
            MediaTool.clearOutput();
            String inputPath = trimmer.decodeBase64Input(base64);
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
                if (!"mp4".equals(name.substring(name.lastIndexOf(".") + 1))) {
                    BridgeHolder.bridge.evaluate("AndroidHandler.OnTrimVideoError(" + requestId + ")", true);
                    return;
                }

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
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.i();
                realm.e.beginTransaction();
                List<MessageDto> list = MessageDto.createAllFromJson(json);
                ArrayList<MessageDto> removed = new ArrayList<>();
                for (MessageDto dto : list) {
                    if (dto.getRemovedAt() != null) {
                        String id = dto.get_id();
                        RealmQuery query = realm.where(Message.class);
                        query.a("_id", id);
                        query.b().e();
                        removed.add(dto);
                    }
                }
                list.removeAll(removed);
                realm.L(MessageDto.toRealmObjects(list));
                realm.i();
                realm.e.commitTransaction();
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
    public void upsertRooms(String json) {
        ToStringHelper helper = this.databaseHelper;
        CrashlyticsCore.await((Future) helper.initFuture);
        try {
            ToStringHelper.prepareWrite();
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.i();
                realm.e.beginTransaction();
                List<RoomDto> list = RoomDto.createAllFromJson(json);
                ArrayList<RoomDto> removed = new ArrayList<>();
                for (RoomDto dto : list) {
                    if (dto.getRemovedAt() != null) {
                        // A room removed after its last update is deleted, otherwise only older messages are cleared.
                        if (dto.getRemovedAt() >= dto.getUpdatedAt()) {
                            ToStringHelper.deleteRoomData(realm, dto.getUid(), dto.getOtherId());
                            removed.add(dto);
                            continue;
                        }
                        ToStringHelper.clearMessagesBefore(realm, dto.getUid(), dto.getOtherId(), dto.getRemovedAt());
                    }
                }
                list.removeAll(removed);
                realm.L(RoomDto.toRealmObjects(list));
                realm.i();
                realm.e.commitTransaction();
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
