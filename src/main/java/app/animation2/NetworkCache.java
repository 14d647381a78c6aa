/*
 * Acts as a single adapter object that carries an int type tag and a target object. Each callback
 * interface it implements casts that target to the kind the callback expects and forwards the work
 * to it. The same class also manages network-animation cache files: it builds a file name from a
 * key, creates the cache directory, streams downloads into temporary files, and finds finished
 * files by format. Other members convert JSON to a Bundle, lazily create a Firebase Analytics
 * instance, and keep reference counts on shared pooled instances. A caller must construct it with
 * the target type that matches the methods it will later call, because every cast fails otherwise.
 */
package app.animation2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.FileProvider;

import render.gl.ActionTask;

import app.worker.ContextProvider;

import b7.ReleaseTask;

import ca.Preconditions;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.internal.ads.zzdks;
import com.google.android.gms.internal.ads.zzhas;
import com.google.android.gms.internal.mlkit_translate.zzoe;
import com.google.android.gms.internal.mlkit_translate.zzoq;
import com.google.android.gms.internal.mlkit_translate.zzor;
import com.google.android.gms.internal.mlkit_translate.zzoz;
import com.google.android.gms.internal.mlkit_translate.zzup;
import com.google.android.gms.internal.mlkit_translate.zzvd;
import com.google.android.gms.internal.play_billing.zzc;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;

import d0.DiskCache;

import app.bridge.AppContainer;

import ea.TargetObject;

import app.render.PeerConnectionSession;
import app.render.StatsCallback;

import fe.ModelFileManager;
import fe.ModelHolder;
import fe.ModelLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import app.tasks2.Builder;
import app.tasks2.CharLookup;
import app.tasks2.CharState;
import app.tasks2.Engine;
import app.tasks2.LogSource;
import app.tasks2.ResponseHandler;
import app.tasks2.ValueCallback;

import l4.AppContextSource;
import l4.FeatureFlags;

import appdata.EventDispatcher;
import appdata.Log2;

import n.ActionItem;
import n.Listener;
import n.MenuItem;

import n9.Layout;

import o.ResultCallback;
import o.State;

import app.core.BackgroundTask;

import org.json.JSONObject;

import app.chat.core.ChatHolder;
import app.chat.core.ContextHolder;

import qc.CrashlyticsCore;

import ui.ImagePicker;

import v0.InsetsListener;
import v0.ViewCompat;
import v0.WindowInsetsCompat;

import vixr.bermuda.MyApplication;

import w0.Acquirer;

import app.tasks4.Entry;
import app.tasks4.Key;
import app.tasks4.Pool;
import app.tasks4.SafeRunnable;
import app.tasks4.StreamUtils;
import app.tasks4.TaskResultListener;

import x6.Result;

import xe.Stream;
import xe.TransportState;

import yb.SettingsData2;

/**
 * One class implements many unrelated interfaces, so which methods are usable depends only on what
 * target holds; calling a method whose cast does not match the target throws ClassCastException.
 */
public final class NetworkCache implements androidx.activity.result.ActivityResultCallback, StatsCallback, e1.Transformer, OnCompleteListener,
        Continuation, ResultCallback, ValueCallback, InsetsListener, Listener, nd.ValueProvider, SuccessContinuation,
        Acquirer, vf.InstanceSource, TaskResultListener, zzhas {
    /**
     * Selects a branch where one method serves several roles: onActivityResult handles billing for
     * 1 and the image picker for anything else, and get() builds a scheduler for 21 and returns
     * the Crashlytics client for anything else.
     */
    public final int type;
    /**
     * Not final, because ensureFirebaseAnalytics fills it in lazily when the object was built with
     * a null target.
     */
    public Object target;
    // The object a type-5 stats callback reports to: the peer-connection session it was built with.
    public final Object session;

    /**
     * Copies each key into the Bundle with a typed put chosen from the value's runtime class name,
     * and recurses for nested objects. For example {"a":1,"b":{"c":true}} gives int a=1 and a
     * child Bundle b holding boolean c. Any other type, such as an array, is stored as its string
     * form.
     */
    public static Bundle fromJSONObject(JSONObject jSONObject) {
        Bundle bundle = new Bundle();
        try {
            Iterator<String> it = jSONObject.keys();
            while (it.hasNext()) {
                String next = it.next();
                Object object = jSONObject.get(next);
                // The value is never Java null here, because a missing key would throw; JSON null
                // arrives as the JSONObject.NULL sentinel, whose class name matches no case and so
                // reaches default.
                String simpleName = object.getClass().getSimpleName();

                switch (simpleName) {
                    case "String":
                        bundle.putString(next, (String) object);
                        break;
                    case "Integer":
                        bundle.putInt(next, (Integer) object);
                        break;
                    case "Long":
                        bundle.putLong(next, (Long) object);
                        break;
                    case "Float":
                        bundle.putFloat(next, (Float) object);
                        break;
                    case "Double":
                        bundle.putDouble(next, (Double) object);
                        break;
                    case "Boolean":
                        bundle.putBoolean(next, (Boolean) object);
                        break;
                    case "JSONObject":
                        bundle.putBundle(next, fromJSONObject((JSONObject) object));
                        break;
                    default:
                        // JSON nulls are left out of the Bundle entirely rather than stored as a
                        // "null" string.
                        if (object != JSONObject.NULL) {
                            bundle.putString(next, jSONObject.getString(next));
                        }
                        break;
                }

            }
        } catch (Throwable ignored) {
        }

        return bundle;
    }

    /**
     * Builds a file name from an arbitrary key. It strips non-word characters and, when the result
     * would make the name too long, replaces it with a 32-character MD5 hex digest.
     */
    public static String cacheFileName(String str, CacheFormat animationFormat, boolean temp) {
        String animationFormat2 = animationFormat.extension;
        if (temp) {
            // Temporary files get ".temp" in front of the format extension, so they can never
            // match the finished names that findCachedFile probes.
            animationFormat2 = ".temp".concat(animationFormat2);
        }

        String strReplaceAll = str.replaceAll("\\W+", "");
        // The key part may use up to 242 characters minus the suffix; with a 5-character extension
        // that is 237, and 232 for a temp name.
        int length = 242 - animationFormat2.length();

        if (strReplaceAll.length() > length) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                StringBuilder sb = new StringBuilder();

                // The digest is 16 bytes, and "%02x" renders each as two lowercase hex digits,
                // giving a fixed 32-character key.
                for (byte b : messageDigest.digest(strReplaceAll.getBytes())) {
                    sb.append(String.format("%02x", b));
                }

                strReplaceAll = sb.toString();
            } catch (NoSuchAlgorithmException unused) {
                // Used only if MD5 is unavailable: the key is cut to the allowed length instead,
                // so two long keys sharing a prefix would collide.
                strReplaceAll = strReplaceAll.substring(0, length);
            }
        }

        return DiskCache.buildName("lottie_cache_", strReplaceAll, animationFormat2);
    }

    /**
     * Only a key of exactly one character is looked up; null, empty or longer keys fall back to
     * UNINITIALIZED. The result is built with type 14.
     */
    public static NetworkCache fromKey(String key) {
        CharState animationType = CharState.UNINITIALIZED;

        if (!TextUtils.isEmpty(key) && key.length() <= 1) {
            animationType = CharLookup.fromChar(key.charAt(0));
        }

        return new NetworkCache(animationType, 14);
    }

    /**
     * Requires target to be a ContextProvider. If a plain file already occupies the directory's
     * name, it is deleted so the directory can be created. The result of mkdirs is not checked.
     */
    public File getCacheDir() {
        Context context = ((ContextProvider) this.target).context;
        File file = new File(context.getCacheDir(), "lottie_network_cache");

        if (file.isFile()) {
            file.delete();
        }

        if (!file.exists()) {
            file.mkdirs();
        }

        return file;
    }

    /**
     * Probes the finished, non-temp names in a fixed order, JSON then ZIP then GZIP, and returns
     * the first that exists. It returns null when none exist, so a download still in its temp file
     * is never reported.
     */
    public File findCachedFile(String networkCacheKey) {
        File animationsDirectory = new File(getCacheDir(), cacheFileName(networkCacheKey, CacheFormat.JSON, false));
        if (animationsDirectory.exists()) {
            return animationsDirectory;
        }

        animationsDirectory = new File(getCacheDir(), cacheFileName(networkCacheKey, CacheFormat.ZIP, false));
        if (animationsDirectory.exists()) {
            return animationsDirectory;
        }

        animationsDirectory = new File(getCacheDir(), cacheFileName(networkCacheKey, CacheFormat.GZIP, false));
        return animationsDirectory.exists() ? animationsDirectory : null;
    }

    /**
     * session keeps the original target for good, while target can later be replaced, as in
     * ensureFirebaseAnalytics.
     */
    public NetworkCache(Object target, int type) {
        this.type = type;
        this.target = target;
        this.session = target;
    }

    @Override
    public void onResponse(String url, int statusCode, Throwable error, byte[] data, Map headers) {
        ResponseHandler engine = (ResponseHandler) this.target;

        engine.handleResponse(url, statusCode, error, data, headers);
    }

    @Override
    public void onActivityResult(Object result) {
        final Uri uri;
        androidx.activity.result.ActivityResult activityResult = (androidx.activity.result.ActivityResult) result;
        switch (this.type) {
            case 1:
                final ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.target;
                Intent intent = activityResult.getData();
                int resultCode = activityResult.getResultCode();
                final int getResponseCodeFromIntent = zzc.zzi(intent, "ProxyBillingActivityV2").a;
                final ResultReceiver resultReceiver = proxyBillingActivityV2.f;
                if (resultReceiver != null) {
                    // The billing response code and the result extras are delivered to the
                    // activity's receiver, if it has one, before anything else happens.
                    resultReceiver.send(getResponseCodeFromIntent, intent == null ? null : intent.getExtras());
                }

                // -1 is Activity.RESULT_OK, so a message is logged whenever either the activity
                // result or the billing response code shows something other than success.
                if (resultCode != -1 || getResponseCodeFromIntent != 0) {
                    zzc.zzo("ProxyBillingActivityV2", "External offer dialog finished with resultCode: " + resultCode + " and billing's responseCode: " + getResponseCodeFromIntent);
                }

                // The proxy activity finishes whether or not the flow succeeded.
                proxyBillingActivityV2.finish();
                return;
        }

        ImagePicker imagePicker = (ImagePicker) this.target;
        // Each failure path, whether the result was cancelled, no temp file exists, or no URI
        // could be made, reports null both to the picker instance and to the static chosen-file
        // callback.
        if (activityResult.getResultCode() != Activity.RESULT_OK) {
            imagePicker.notifyImageUpdated(null);
            ImagePicker.onChosenFile(null);
        } else {
            imagePicker.ensureTempFile();

            final File chosenImageFile = imagePicker.tempFile;
            if (chosenImageFile == null) {
                imagePicker.notifyImageUpdated(null);
                ImagePicker.onChosenFile(null);
            } else {
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(imagePicker.activity, "com.linklemobile.linkle.provider", chosenImageFile);
                } else {
                    uri = Uri.fromFile(chosenImageFile);
                }

                if (uri == null) {
                    imagePicker.notifyImageUpdated(null);
                    ImagePicker.onChosenFile(null);
                } else {
                    // Posts a task holding this object and the URI to the shared handler, to run
                    // after 2000 ms instead of at once.
                    AppContainer.handler.postDelayed(new BackgroundTask(24, this, uri), 2000L);
                }
            }
        }
    }

    @Override
    public boolean shouldRetain(MenuItem menuItem) {
        State menuInflatedMaster = (State) this.target;
        if (menuItem == menuInflatedMaster.menu) return false;

        ((ActionItem) menuItem).item.getClass();
        Listener listener = menuInflatedMaster.callback;
        return listener != null && listener.shouldRetain(menuItem);
    }

    @Override
    public void onChanged(MenuItem menuItem, boolean itemExecutedInSub) {
        if (menuItem instanceof ActionItem) {
            ((ActionItem) menuItem).parentMenu.getRootMenu().close(false);
        }

        Listener listener = ((State) this.target).callback;
        if (listener != null) {
            listener.onChanged(menuItem, itemExecutedInSub);
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) this.target;

        boolean canDismiss = behavior.s(view);
        if (canDismiss) {
            boolean isRtl = view.getLayoutDirection() == 1;
            int direction = behavior.e;
            int width = (direction == 0 && isRtl) || (direction == 1 && !isRtl) ? -view.getWidth() : view.getWidth();
            WeakHashMap weakHashMap = ViewCompat.animatorMap;
            view.offsetLeftAndRight(width);
            view.setAlpha(0.0F);
            DismissListener listener2 = behavior.b;
            if (listener2 != null) {
                listener2.onDismiss(view);
            }
        }

        return canDismiss;
    }

    @Override
    public void zza(Throwable th) {
        ((zzdks) this.target).zzb(th.getMessage());
    }

    @Override
    public void zzb(Object argument) {
        ((zzdks) this.target).zza((Result) argument);
    }

    @Override
    public Object acquire() {
        Key key = (Key) this.target;
        Pool pool = Pool.INSTANCE;
        Object payload;

        synchronized (pool) {
            Entry entry = (Entry) pool.instances.get(key);

            if (entry == null) {
                entry = new Entry(key.create());
                pool.instances.put(key, entry);
            }

            Future future = entry.destroyTask;
            if (future != null) {
                // Re-acquiring while a delayed destroy is still pending cancels that destroy, so
                // the existing instance is reused rather than rebuilt.
                future.cancel(false);
                entry.destroyTask = null;
            }

            entry.refcount++;
            payload = entry.payload;
        }

        return payload;
    }

    @Override
    public Object get() {
        switch (type) {
            case 21:
                Context context = (Context) ((fd.Provider) this.target).value;

                return new od.Scheduler(context);
            default:
                jc.Client client = (jc.Client) ((CrashlyticsCore) this.target).client;

                app.core.Guard.checkNotNull(client);

                return client;
        }
    }

    @Override
    public void release(Object value) {
        Key key = (Key) this.target;
        Pool pool = Pool.INSTANCE;

        synchronized (pool) {
            Entry entry = (Entry) pool.instances.get(key);

            if (entry == null) {
                throw new IllegalArgumentException("No cached instance found for " + key);
            } else {
                Preconditions.checkArgument(value == entry.payload, "Releasing the wrong instance");

                Preconditions.checkState(entry.refcount > 0, "Refcount has already reached zero");
                int refcount = entry.refcount - 1;
                entry.refcount = refcount;
                if (refcount == 0) {
                    Preconditions.checkState(entry.destroyTask == null, "Destroy task already scheduled");
                    if (pool.destroyer == null) {
                        pool.executorFactory.getClass();
                        // The destroyer executor is created only on the first release that reaches
                        // zero, and later ones reuse it.
                        pool.destroyer = Executors.newSingleThreadScheduledExecutor(StreamUtils.threadFactory("grpc-shared-destroyer-%d"));
                    }

                    // The destroy runs one second later, so a quick release followed by a new
                    // acquire does not tear down and rebuild the instance.
                    entry.destroyTask = pool.destroyer.schedule(new SafeRunnable(new ReleaseTask(pool, entry, key, value, 19, false)), 1L, TimeUnit.SECONDS);
                }
            }
        }
    }

    /**
     * Double-checked lazy creation of the analytics instance. It returns false when no application
     * context exists yet or getInstance throws, and in that case a later call tries again.
     */
    public boolean ensureFirebaseAnalytics() {
        if ((FirebaseAnalytics) this.target != null) {
            return true;
        }

        synchronized (this) {
            if ((FirebaseAnalytics) this.target == null) {
                Context appContext = MyApplication.getAppContext();
                if (appContext != null) {
                    try {
                        this.target = FirebaseAnalytics.getInstance(appContext);
                    } catch (Throwable ignored) {
                    }
                }
            }

            if ((FirebaseAnalytics) this.target == null) {
                return false;
            }
        }

        return true;
    }

    /**
     * Does nothing when analytics is unavailable, and errors from logEvent are discarded, so
     * logging never throws to the caller.
     */
    public void logEventSafely(Bundle bundle, String key) {
        if (ensureFirebaseAnalytics()) {
            try {
                ((FirebaseAnalytics) this.target).logEvent(key, bundle);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public Object apply(e1.Argument argument) {
        return ((kg.Function) this.target).invoke(argument);
    }

    @Override
    public void onStatsReceived(JSONObject stats) {
        PeerConnectionSession.EXECUTOR.execute(new ActionTask(14, this, stats));
    }

    @Override
    public Task then(Object title) {
        SettingsData2 settingsData = (SettingsData2) title;
        ContextHolder contextHolder = ((ChatHolder) this.target).contextHolder;

        if (settingsData == null) {
            return Tasks.forResult(null);
        } else {
            return Tasks.whenAll(ContextHolder.sendPending(contextHolder), contextHolder.reportingCoordinator.sendReports(null, contextHolder.worker.executor));
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Layout layout = (Layout) this.target;

        layout.insetLeft = windowInsetsCompat.getInsetLeft();
        layout.insetTop = windowInsetsCompat.getInsetTop();
        layout.insetRight = windowInsetsCompat.getInsetRight();
        layout.applyInsets();

        return windowInsetsCompat;
    }

    @Override
    public void onComplete(Task task) {
        ModelHolder modelHolder = (ModelHolder) this.target;

        Boolean bool = (Boolean) task.getResult();
        bool.getClass();

        zzor zzorVar = new zzor();

        zzoe zzoeVar = new zzoe();
        zzoeVar.zzb(zzoz.BASE_TRANSLATE);
        zzoeVar.zza(bool);

        zzorVar.zzh(zzoeVar.zzc());
        zzup zzupVar = zzvd.zzf(zzorVar);
        modelHolder.eventLogger.zzd(zzupVar, zzoq.REMOTE_MODEL_IS_DOWNLOADED);
    }

    @Override
    public Object then(Task task) throws yd.ModelException {
        ModelFileManager fileManager = ((ModelLoader) this.target).fileManager;
        com.google.android.gms.common.internal.n_2 logger = ModelLoader.LOGGER;

        if (task.isSuccessful()) {
            return (Void) task.getResult();
        }

        try {
            logger.a("Try to load newly downloaded model file.");
            if (fileManager.loadNewModel() != null) {
                return null;
            } else {
                throw new yd.ModelException("Newly downloaded model file could not be loaded.", 13);
            }
        } catch (yd.ModelException e) {

            // Fall back to already loaded downloaded model
            logger.a("Loading existing model file.");
            if (fileManager.loadExistingModel()) {
                return null;
            } else {
                ModelLoader.LOGGER.a("No existing model file");
                throw new yd.ModelException("No existing model file", 13);
            }
        }
    }

    /**
     * Level 3 is Log.DEBUG; checkInitialized runs before the tag is read.
     */
    public boolean isDebugLoggable() {
        Engine engine = (Engine) this.target;
        LogSource log = engine.log;
        Engine.checkInitialized(log);

        return Log.isLoggable(log.getTag(), 3);
    }

    /**
     * The field was made accessible in the Field constructor. An access failure is logged and not
     * thrown, so the value may silently stay unchanged.
     */
    public void setField(TargetObject targetObject, Object value) {
        try {
            ((Field) this.target).set(targetObject, value);
        } catch (IllegalAccessException e) {
            Log2.logError(e);
        }
    }

    public void logAnalyticsEvent(Bundle bundle, String key) {
        AppContextSource instance = AppContextSource.INSTANCE;
        // The event reaches the dispatcher only when the feature flag is enabled; otherwise it is
        // dropped.
        if (FeatureFlags.isEnabled()) {
            ((EventDispatcher) this.target).logEvent(bundle, key);
        }
    }

    /**
     * The request path is "/" followed by the full method name. When a payload is present the
     * stream is switched to GET and the payload is sent as a Base64 query string. The transport
     * starts while holding its lock.
     */
    public void writeHeaders(ui.bridge.Headers headers, byte[] payload) {
        lf.Tracing.traceTask();
        try {
            Stream stream = (Stream) this.target;
            String path = "/" + (String) stream.method.fullMethodName;
            if (payload != null) {
                stream.useGet = true;
                path = path + "?" + ga.Encoding.BASE64.encode(payload);
            }

            synchronized (stream.transportState.lock) {
                TransportState.start(stream.transportState, headers, path);
            }
        } catch (Throwable e) {
            try {
                lf.Tracing.INSTANCE.getClass();
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            // The original error is rethrown unchanged, with any secondary failure attached to it
            // as suppressed.
            throw e;
        }
        lf.Tracing.INSTANCE.getClass();
    }

    /**
     * Streams the input into the temp-named file in 1 KB chunks, and closes both streams even when
     * a read or write fails. The returned file keeps its temp name and stays invisible to
     * findCachedFile until it is renamed to the finished name. A failed copy leaves a partial temp
     * file behind.
     */
    public File writeToCache(String str, InputStream inputStream, CacheFormat animationFormat) throws IOException {
        String tempFileName = cacheFileName(str, animationFormat, true);
        File file = new File(getCacheDir(), tempFileName);

        try {
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[1024];

                while (true) {
                    int r = inputStream.read(buffer);
                    if (r == -1) {
                        break;
                    }

                    fileOutputStream.write(buffer, 0, r);
                }

                fileOutputStream.flush();
            } finally {
                fileOutputStream.close();
            }
        } finally {
            inputStream.close();
        }

        return file;
    }

    public NetworkCache() {
        this(null, 3);
    }

    public NetworkCache(Field field) {
        this(field, 4);
        // Making the field accessible here lets setField write private fields later without an
        // IllegalAccessException.
        field.setAccessible(true);
    }

    public NetworkCache(boolean bool) {
        // The flag is wrapped in an AtomicBoolean so holders of this object can read and change it
        // safely from several threads.
        this(new AtomicBoolean(bool), 12);
    }

    public NetworkCache(ChatHolder chatHolder, String str) {
        this((Object) chatHolder, 22);
    }

    public NetworkCache(Builder builder, Engine engine) {
        this((Object) engine, 15);
    }

    public NetworkCache(Context context) {
        // Type 18 instances hold an EventDispatcher, which logAnalyticsEvent expects to find in
        // target.
        this(new EventDispatcher(context, null), 18);
    }

    public NetworkCache(Context context, String str) {
        this(new EventDispatcher(context, str), 18);
    }
}
