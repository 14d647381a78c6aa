/*
 * Packs a numeric kind with a target and a payload, so that many unrelated small jobs can be
 * posted as one Runnable. run() switches on kind, casts target and payload to the types that
 * branch expects, and does one job. The jobs include setting local session descriptions on peers,
 * turning audio samples into voice levels, queueing or storing events, notifying listeners,
 * chaining executors and refreshing stored settings. The longer branches are in private helpers.
 * Fields are final and set only in the constructors. If a kind does not match the types passed
 * with it, the cast fails with ClassCastException when run() executes.
 */
package render.gl;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.EditText;

import androidx.activity.d0_2;
import androidx.activity.q_2;

import com.adjust.sdk.ActivityHandler;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.linklemobile.linkle.R;

import app.animation2.NetworkCache;
import app.animation2.TaggedHolder;
import app.bridge.AddressGroupList;
import app.bridge.CompletionCallback;
import app.bridge.FcmRequest;
import app.bridge.ImageUtils;
import app.bridge.ResultCallback;
import app.bridge.SimpleCallback;
import app.bridge.DialogClickListener;
import app.login.CallbackTask;
import app.render.BeautyRenderer;
import app.render.CreateSdpObserver;
import app.render.LocalSdpCallback;
import app.render.PeerConnectionSession;
import app.render.RtcPeer;
import app.render.SenderPeer;
import app.worker.SessionListener;
import app.worker.SessionRegistry;
import app.worker.SessionTask;

import appdata.EventBatch;
import appdata.EventDispatcher;
import appdata.EventKey;
import appdata.EventQueue;
import appdata.EventStore;
import appdata.FlushCause;
import appdata.FlushMode;
import appdata.Log2;
import appdata.LoggedEvent;

import autofill.InputTracker;

import channels.ResultChannel;

import common.ObjectHolder;

import components.DeferredProvider;
import components.LazyValueSet;

import constraints.ConstraintSatisfied;
import constraints.ConstraintState;
import constraints.ConstraintUnsatisfied;
import constraints.listeners.ConstraintController;
import constraints.listeners.TrackedListener;
import constraints.trackers.ConstraintTracker;

import entries.Entry;
import entries.EntryConsumer;

import executors.OrderedExecutor;

import fonts.FontCallback;

import launch.TaskController;

import login.LoginEventTracker;

import platform.ApiResponse;
import platform.AppSettings;
import platform.GlThread;
import platform.LegacySettingsParser;
import platform.RefreshCallback;
import platform.ResponseCallback;
import platform.SessionManager;

import providers.ProviderHandler;
import providers.ValueProvider;

import safety.ClassFailureLog;

import sequencing.TaskSequencer;

import sessions.InstanceProvider;
import sessions.SessionKey;

import threading.TaskResult;
import threading.ThreadSettings;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.webrtc.SessionDescription;
import org.webrtc.audio.JavaAudioDeviceModule;

import ui.VoiceActivityDetector;

import ui.bridge.Bridge;

import vixr.bermuda.MainActivity;

// Runs one of several small tasks, chosen by kind; target and payload are cast per kind.
public final class ActionTask implements Runnable {

    /**
     * The second argument of the job: a value, a command or a context object, depending on kind.
     */
    public final Object payload;
    /**
     * The object the job acts on, or the callback it reports to. Its type depends on kind.
     */
    public final Object target;
    /**
     * Selects the branch in run(). Any value outside 0 to 28 falls to the default branch, which
     * tracks an input view.
     */
    public final int kind;

    public ActionTask(int taskKind, Object taskTarget, Object taskPayload) {
        this.kind = taskKind;
        this.target = taskTarget;
        this.payload = taskPayload;
    }

    /**
     * Shortcut for kind 9. The payload is the request string and the target receives the response
     * body.
     */
    public ActionTask(String payload, ResultCallback target) {
        kind = 9;
        this.payload = payload;
        this.target = target;
    }

    /**
     * Sets the given description as the peer's local description and sends it as an "answer"
     * message. The peer's lock is held throughout, so this cannot overlap with closing the peer.
     * When the peer is already closed, nothing is set or sent.
     */
    private void applyAnswer() {
        final SessionDescription description;
        LocalSdpCallback callback = (LocalSdpCallback) target;
        description = (SessionDescription) payload;
        synchronized (callback.peer) {
            final RtcPeer peer = callback.peer;
            if (!peer.mClosed) {
                try {
                    // A failure here is only logged. The answer is still sent below.
                    peer.connection.setLocalDescription(new CompletionCallback(peer, 5), description);
                } catch (Throwable t) {
                    ImageUtils.logException(t);
                }
                RtcPeer.sendNativeMessage("answer", callback.peer.gson.toJson(description));
                return;
            }
        }
    }

    /**
     * Sets the local preview's mirror flag and skips the next 3 frames. Both fields change under
     * the renderer's lock, so a render pass sees either both old values or both new ones.
     */
    private void applyFlag() {
        SimpleCallback simpleCallback = (SimpleCallback) target;
        Boolean flag = (Boolean) payload;
        {
            PeerConnectionSession session = (PeerConnectionSession) simpleCallback.target;
            BeautyRenderer renderer = session.localView;
            boolean mirrored = flag;
            {
                synchronized (renderer) {
                    renderer.mirrored = mirrored;
                    renderer.framesToSkip = 3;
                }
            }
        }
    }

    /**
     * Rewrites the offer before it is used. It first prefers H264, then applies setCodecBitrate to
     * VP8, VP9 and H264 at 600 each, and finally to opus at 50 with the flag false. It then sets
     * the result as the local description and sends it as "offer". All of this runs under the
     * peer's lock and is skipped entirely once the peer is closed.
     */
    private void applyOffer() {
        final CreateSdpObserver observer;
        observer = (CreateSdpObserver) target;
        SessionDescription description = (SessionDescription) payload;
        synchronized (observer.peer) {
            final SenderPeer peer = observer.peer;
            if (!peer.mClosed) {
                try {
                    // Each setCodecBitrate call receives the SDP text produced by the previous
                    // one. If any step throws, description keeps the unmodified offer.
                    description = new SessionDescription(description.type, SenderPeer.setCodecBitrate(observer.peer, SenderPeer.setCodecBitrate(observer.peer, SenderPeer.setCodecBitrate(observer.peer, SenderPeer.setCodecBitrate(observer.peer, SenderPeer.preferH264(peer, description.description), "VP8", true, 600), "VP9", true, 600), "H264", true, 600), "opus", false, 50));
                } catch (Throwable th) {
                    ImageUtils.logException(th);
                }
                RtcPeer peer2 = observer.peer;
                try {
                    peer2.connection.setLocalDescription(new CompletionCallback(peer2, 5), description);
                } catch (Throwable th) {
                    ImageUtils.logException(th);
                }
                RtcPeer.sendNativeMessage("offer", observer.peer.gson.toJson(description));
                return;
            }
        }
    }

    /**
     * While the set has not built its values yet, the provider is stored so it can be resolved
     * later. Once values exist, the provider is resolved at once and its result is added. The lock
     * keeps a provider from landing in the stored list after that list has been consumed.
     */
    private void enqueue() {
        LazyValueSet valueSet = (LazyValueSet) target;
        ValueProvider item = (ValueProvider) payload;
        {
            synchronized (valueSet) {
                if (valueSet.values == null) {
                    valueSet.providers.add(item);
                }
                else {
                    valueSet.values.add(item.get());
                }
            }
        }
    }

    /**
     * Supplies the real provider to a deferred one, once. The handler is taken and cleared under
     * the lock but called outside it, so its callback cannot deadlock against this lock. A second
     * call only logs an error.
     */
    private void provide2() {
        DeferredProvider provider = (DeferredProvider) target;
        ValueProvider valueProvider = (ValueProvider) payload;
        if (provider.delegate == DeferredProvider.NOT_PROVIDED) {
            ProviderHandler handler;
            synchronized (provider) {
                handler = provider.handler;
                provider.handler = null;
                provider.delegate = valueProvider;
            }
            handler.onProvided(valueProvider);
            return;
        }
        Log2.error("provide() can be called only once.");
    }

    /**
     * Adds an event to the batch for its key. If no batch exists for that key, the event is
     * dropped. Any throwable marks EventQueue as failed, and every later call then returns at
     * once.
     */
    private void scheduleEvent() {
        EventKey eventKey = (EventKey) target;
        LoggedEvent event = (LoggedEvent) payload;
        if (!ClassFailureLog.failedClasses.contains(EventQueue.class)) {
            try {
                CompletionCallback events = EventQueue.events;
                synchronized (events) {
                    EventBatch batch = events.getEvents(eventKey);
                    if (batch != null) {
                        batch.add(event);
                    }
                }
                // More than 100 queued events triggers an immediate flush, unless the flush mode
                // only allows explicit flushes. For example, the 101st event flushes at once.
                if (LegacySettingsParser.getFlushMode() != FlushMode.EXPLICIT_ONLY && EventQueue.events.count() > 100) {
                    EventQueue.flush(FlushCause.EVENT_THRESHOLD);
                    return;
                }
                // Otherwise a single delayed flush is scheduled 15 seconds out. Later events reuse
                // it while it is pending.
                if (EventQueue.scheduledFlush == null) {
                    EventQueue.scheduledFlush = EventQueue.executor.schedule(EventQueue.flushRunnable, 15L, TimeUnit.SECONDS);
                }
            } catch (Throwable th) {
                ClassFailureLog.record(EventQueue.class, th);
            }
        }
    }

    @Override
    public void run() {
        switch (kind) {
            // The constant 100 is passed as the keyCode.
            case 0:
                ((IntStringConsumer) target).accept(100, (String) payload);
                break;
            case 1:
                q_2._access$addObserverForBackInvoker((q_2) target, (d0_2) payload);
                break;
            // Notifies every registered listener with false, under the registry lock, so listeners
            // cannot be added or removed during the loop.
            case 2: {
                SessionKey sessionKey = (SessionKey) payload;
                synchronized (((SessionRegistry) target).lock) {
                    ArrayList listeners = ((SessionRegistry) target).listeners;
                    int size = listeners.size();
                    for (int index = 0; index < size; index++) {
                        ((SessionListener) listeners.get(index)).onExecuted(sessionKey, false);
                    }
                }
                break;
            }
            case 3:
                ((TaskController) ((ObjectHolder) target).value).onTask((SessionTask) payload, 3);
                break;
            case 4: {
                EntryConsumer consumer = (EntryConsumer) target;
                Entry entry = (Entry) payload;
                consumer.accept(entry.key, entry.value);
                break;
            }
            // Cases 5 and 6 hand their payload to two static methods of the handler. The two
            // methods take their arguments in opposite order.
            case 5:
                ActivityHandler.U((AdjustThirdPartySharing) payload, (ActivityHandler) target);
                break;
            case 6:
                ActivityHandler.g((ActivityHandler) target, (AdjustConfig) payload);
                break;
            // Shows a non-cancelable dialog whose only button is OK, handled by
            // DialogClickListener. If building or showing the dialog throws, the error is logged
            // and the activity finishes instead.
            case 7: {
                final MainActivity mainActivity = (MainActivity) payload;
                AddressGroupList addrList = (AddressGroupList) target;
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity);
                    builder.setMessage(mainActivity.getString(R.string.force_upgrade).replace("Harborview", "Tandem"));
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", new DialogClickListener(addrList, mainActivity, 0));
                    builder.create().show();
                } catch (Throwable th) {
                    ImageUtils.logException(th);
                    mainActivity.finish();
                }
                break;
            }
            // A null payload does nothing. Exceptions from the task are logged and do not leave
            // run().
            case 8: {
                CallbackTask callbackTask = (CallbackTask) payload;
                if (callbackTask != null) {
                    try {
                        callbackTask.run();
                    } catch (Throwable th) {
                        ImageUtils.logException(th);
                    }
                }
                break;
            }
            // Runs the request on the current thread and waits for its body. The body is then
            // handed to postResult for the callback.
            case 9: {
                final ResultCallback callback = (ResultCallback) target;
                final String handler = (String) payload;
                FcmRequest request = new FcmRequest(handler, 30000, 1);
                String body = request.execute();
                ObjectHolder.postResult(callback, body);
                break;
            }
            case 10:
                applyAnswer();
                break;
            case 11:
                applyOffer();
                break;
            case 12: {
                final PeerConnectionSession peerConnectionSession = (PeerConnectionSession) target;
                final JavaAudioDeviceModule.AudioSamples audioSamples = (JavaAudioDeviceModule.AudioSamples) payload;
                VoiceActivityDetector voiceActivityDetector = peerConnectionSession.voiceDetector;
                // Samples are queued only while the detector is active. The recording callback
                // below is forwarded the samples either way.
                if (voiceActivityDetector.active) {
                    LinkedList<Float> linkedList = voiceActivityDetector.samples;
                    byte[] data = audioSamples.getData();
                    // Average level of the 16-bit samples, scaled to 0..1
                    float f = 0.0f;
                    // Reads little-endian 16-bit samples: the high byte is sign-extended, the low
                    // byte is masked to unsigned. Each absolute value is divided by 32768, so it
                    // lies between 0 and 1. An odd trailing byte is ignored.
                    for (int i = 0; i < data.length - 1; i += 2) {
                        f += (Math.abs((data[i + 1] << 8) | (data[i] & 0xFF)) * 1.0f) / 32768.0f;
                    }
                    // Average over the sample count, then scaled by 75 and capped at 1. For
                    // example, an average of 0.004 becomes 0.3, and any average above 1/75 becomes
                    // 1.
                    float length = f / (data.length / 2.0f);
                    linkedList.offer(Float.valueOf(!(length < 0.0f) ? Math.min(1.0f, length * 75.0f) : 0.0f));
                    // While talking, the window grows to bufferSize. Only when it overflows is the
                    // oldest level dropped and the window evaluated. While silent, the window is
                    // cut to sampleCount and evaluated on every buffer.
                    if (voiceActivityDetector.talking) {
                        if (linkedList.size() > voiceActivityDetector.bufferSize) {
                            linkedList.poll();
                            voiceActivityDetector.evaluateSamples();
                        }
                    } else {
                        while (linkedList.size() > voiceActivityDetector.sampleCount) {
                            linkedList.poll();
                        }
                        voiceActivityDetector.evaluateSamples();
                    }
                }
                final JavaAudioDeviceModule.SamplesReadyCallback samplesCallback = peerConnectionSession.samplesCallback;
                if (samplesCallback != null) {
                    samplesCallback.onWebRtcAudioRecordSamplesReady(audioSamples);
                }
                break;
            }
            case 13:
                applyFlag();
                break;
            // Tags the local peer info as "presenter" before storing it and saving the call info.
            // If the tag cannot be added, the untagged object (or null) is still stored.
            case 14: {
                NetworkCache networkCache = (NetworkCache) target;
                JSONObject jSONObject = (JSONObject) payload;
                try {
                    if (jSONObject != null) {
                        jSONObject.put("peerName", "presenter");
                    }
                } catch (Exception e) {
                    ImageUtils.logException(e);
                }
                PeerConnectionSession peerConnectionSession = (PeerConnectionSession) networkCache.session;
                peerConnectionSession.localPeerInfo = jSONObject;
                PeerConnectionSession.saveCallInfo(peerConnectionSession);
                break;
            }
            // Same as case 14, for the remote peer, tagged "viewer".
            case 15: {
                final TaggedHolder taggedHolder = (TaggedHolder) target;
                final JSONObject remotePeerInfo = (JSONObject) payload;
                try {
                    if (remotePeerInfo != null) {
                        remotePeerInfo.put("peerName", "viewer");
                    }
                } catch (Exception e2) {
                    ImageUtils.logException(e2);
                }
                final PeerConnectionSession peerConnectionSession = (PeerConnectionSession) taggedHolder.session;
                peerConnectionSession.remotePeerInfo = remotePeerInfo;
                PeerConnectionSession.saveCallInfo(peerConnectionSession);
                break;
            }
            // The finally block advances the sequencer even when the command throws. The exception
            // still leaves run() afterwards.
            case 16: {
                final Runnable command = (Runnable) target;
                final TaskSequencer sequencer = (TaskSequencer) payload;
                try {
                    command.run();
                } finally {
                    sequencer.scheduleNext();
                }
                break;
            }
            // Each tracked listener receives a fresh state on its channel: unsatisfied, with the
            // controller's reason, when the tracker's current state constrains it, and otherwise
            // the shared satisfied instance.
            case 17: {
                List list = (List) target;
                ConstraintTracker tracker = (ConstraintTracker) payload;
                for (TrackedListener dispatcherEntry : (List<TrackedListener>) list) {
                    Object state = tracker.currentState;
                    ConstraintController controller = dispatcherEntry.controller;
                    ConstraintState response = controller.isConstrained(state) ? new ConstraintUnsatisfied(controller.getReason()) : ConstraintSatisfied.INSTANCE;
                    ResultChannel channel = dispatcherEntry.channel;
                    channel.offer(response);
                }
                break;
            }
            // As in case 16, the executor starts its next command whether or not this one throws.
            case 18: {
                OrderedExecutor executor = (OrderedExecutor) target;
                final Runnable command = (Runnable) payload;
                try {
                    command.run();
                } finally {
                    executor.runNext();
                }
                break;
            }
            // Logs the heartbeat event unless this tracker class has already failed. A failure
            // marks the class as failed, so later heartbeats are skipped.
            case 19: {
                LoginEventTracker tracker = (LoginEventTracker) target;
                Bundle bundle = (Bundle) payload;
                if (!ClassFailureLog.failedClasses.contains(LoginEventTracker.class)) {
                    try {
                        tracker.logger.logEvent(bundle, "fb_mobile_login_heartbeat");
                    } catch (Throwable th) {
                        ClassFailureLog.record(LoginEventTracker.class, th);
                    }
                }
                break;
            }
            case 20:
                ((FontCallback) target).onFontLoaded((Typeface) payload);
                break;
            case 21:
                provide2();
                break;
            case 22:
                enqueue();
                break;
            // Delivers every queued response to its callback first, then finishes each pending
            // settings refresh.
            case 23: {
                ArrayList responsePairs = (ArrayList) target;
                GlThread glThread = (GlThread) payload;
                int pairCount = responsePairs.size();
                for (int index = 0; index < pairCount; index++) {
                    Pair pair = (Pair) responsePairs.get(index);
                    ((ResponseCallback) pair.first).onCompleted((ApiResponse) pair.second);
                }
                ArrayList callbacks = glThread.callbacks;
                int callbackCount = callbacks.size();
                for (int index = 0; index < callbackCount; index++) {
                    RefreshCallback callback = (RefreshCallback) callbacks.get(index);
                    io.realm.internal.o_2 result = callback.result;
                    AppSettings appSettings = callback.token;
                    AtomicBoolean updated = callback.permissionsUpdated;
                    Set<String> set = callback.permissions;
                    Set<String> set2 = callback.declinedPermissions;
                    Set<String> set3 = callback.expiredPermissions;
                    AtomicBoolean refreshing = callback.owner.refreshing;
                    String str = (String) result.a;
                    int expiresAtSeconds = result.b;
                    Long l = (Long) result.d;
                    String str2 = (String) result.e;

                    // The refreshing flag is cleared in finally, so a refresh that throws or
                    // changes nothing still allows the next one.
                    try {
                        InstanceProvider provider = SessionManager.PROVIDER;
                        if (provider.get().current != null) {
                            AppSettings appSettings2 = provider.get().current;
                            // Updates apply only when the current settings belong to the same
                            // owner as the token being refreshed.
                            if (TextUtils.equals(appSettings2 == null ? null : appSettings2.ownerId, appSettings.ownerId)) {
                                // Something must have changed: the permissions, the token, or the
                                // absolute expiry. A result that carries only a relative expiry in
                                // c passes this check only together with one of the others.
                                if (updated.get() || str != null || expiresAtSeconds != 0) {
                                    Date date = appSettings.expiresAt;
                                    // Absolute expiry b, in seconds, wins. Otherwise c counts
                                    // seconds from now; for example c = 3600 gives one hour from
                                    // now. With both zero, the old expiry is kept.
                                    if (result.b != 0) {
                                        date = new Date(result.b * 1000L);
                                    } else if (result.c != 0) {
                                        date = new Date((new Date().getTime()) + (result.c * 1000L));
                                    }
                                    // Each field missing from the result keeps the old value. The
                                    // three permission sets are replaced only when the permissions
                                    // flag is set. The last refresh time becomes now, and access
                                    // expiry d is read in seconds.
                                    provider.get().setCurrent(new AppSettings(str == null ? appSettings.token : str, appSettings.appId, appSettings.ownerId, !updated.get() ? appSettings.permissions : set, !updated.get() ? appSettings.declinedPermissions : set2, !updated.get() ? appSettings.expiredPermissions : set3, appSettings.source, date, new Date(), l != null ? new Date(l.longValue() * 1000L) : appSettings.accessExpiresAt, str2 == null ? appSettings.domain : str2), true);
                                }
                            }
                        }
                    } finally {
                        refreshing.set(false);
                    }
                }
                break;
            }
            // The priority and the optional strict-mode policy are applied to whichever thread
            // runs this task. They stay in effect on that thread after the command returns.
            case 24: {
                ThreadSettings threadSettings = (ThreadSettings) target;
                Runnable command = (Runnable) payload;
                android.os.Process.setThreadPriority(threadSettings.priority);
                StrictMode.ThreadPolicy threadPolicy = threadSettings.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                command.run();
                break;
            }
            // Completes the result with the callable's value or its exception. Only Exception is
            // caught, so an Error leaves run() and the result is left unset.
            case 25: {
                Callable callable = (Callable) target;
                TaskResult result = (TaskResult) ((Bridge) payload).future;
                try {
                    Object call = callable.call();
                    result.set(call);
                } catch (Exception e3) {
                    result.setException(e3);
                }
                break;
            }
            case 26:
                scheduleEvent();
                break;
            // Stores the batch for the key, guarded by the same failure record as case 26.
            case 27: {
                EventKey eventKey = (EventKey) target;
                EventBatch eventBatch = (EventBatch) payload;
                if (!ClassFailureLog.failedClasses.contains(EventQueue.class)) {
                    try {
                        EventStore.persist(eventKey, eventBatch);
                    } catch (Throwable th) {
                        ClassFailureLog.record(EventQueue.class, th);
                    }
                }
                break;
            }
            // Checks 11 class names, indices 0 to 10. Each one found is recorded in the bundle and
            // as bit 1 << index of the mask. For example, finding only index 0 and index 9 gives 1
            // | 512 = 513.
            case 28: {
                Context context = (Context) target;
                EventDispatcher eventDispatcher = (EventDispatcher) payload;
                Bundle bundle = new Bundle();
                String[] names = new String[]{"com.facebook.core.Core", "com.facebook.login.Login", "com.facebook.share.Share", "com.facebook.places.Places", "com.facebook.messenger.Messenger", "com.facebook.applinks.AppLinks", "com.facebook.marketing.Marketing", "com.facebook.gamingservices.GamingServices", "com.facebook.all.All"};
                String[] kinds = new String[]{"core_lib_included", "login_lib_included", "share_lib_included", "places_lib_included", "messenger_lib_included", "applinks_lib_included", "marketing_lib_included", "gamingservices_lib_included", "all_lib_included"};

                // One bit per library class found on the classpath
                int checkedFlags = 0;
                for (int index = 0; index <= 10; index++) {

                    String name;
                    String kind;

                    if (index < 9) {
                        name = names[index];
                        kind = kinds[index];
                    } else if (index == 9) {
                        kind = "billing_client_lib_included";
                        name = "com.android.billingclient.api.BillingClient";

                    } else {
                        name = "com.android.vending.billing.IInAppBillingService";
                        kind = "billing_service_lib_included";
                    }

                    try {
                        Class.forName(name);
                        bundle.putInt(kind, 1);
                        checkedFlags |= (1 << index);
                    } catch (ClassNotFoundException ignored) {

                    }

                }
                SharedPreferences sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0);
                // The event is sent only when the mask differs from the stored one, which defaults
                // to 0. So a run that finds none of the classes, with nothing stored yet, sends
                // nothing.
                if (sharedPreferences.getInt("kitsBitmask", 0) != checkedFlags) {
                    sharedPreferences.edit().putInt("kitsBitmask", checkedFlags).apply();
                    eventDispatcher.dispatch(bundle, "fb_sdk_initialize");
                }
                break;
            }

            // Only EditText views are tracked. After any failure, tracking is skipped from then
            // on.
            default: {
                View view = (View) target;
                InputTracker inputTracker = (InputTracker) payload;
                if (!ClassFailureLog.failedClasses.contains(InputTracker.class)) {
                    try {
                        if (view instanceof EditText) {
                            inputTracker.track(view);
                        }
                    } catch (Throwable th) {
                        ClassFailureLog.record(InputTracker.class, th);
                    }
                }
                break;
            }
        }

    }
}
