/*
 * A single Runnable type that carries many unrelated small jobs. The integer kind picks a branch
 * in run() and toString(), and the two slots owner and payload hold whatever objects that branch
 * casts them to. Most branches make one forwarding call. The larger branches load stored
 * preferences into a manager, bind a service or time out one of its requests, drain a serial
 * executor's queue, deliver a finished future's outcome, and resolve a host name before posting
 * the result to a callback executor. Callers must pair each kind with objects of matching types,
 * or run() fails with ClassCastException.
 */
package app.tasks2;

import android.app.Service;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.security.NetworkSecurityPolicy;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzbjn;
import com.google.android.gms.internal.ads.zzced;
import com.google.android.gms.internal.ads.zzdyq;

import j$.util.Objects;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import app.tasks4.Dispatcher;
import app.tasks4.HostResolver;
import app.tasks4.ListenerHolder;
import app.tasks4.MetadataRouter;
import app.tasks4.ResourceRouter;
import app.font.ResourceAdapter;
import ui.bridge.Bridge;
import ui.bridge.ChannelEvent;
import ui.bridge.ConnectionListener;
import ui.bridge.DnsPolicy;
import ui.bridge.LookupResultFactory;
import ui.bridge.Metadata;
import ui.bridge.PeerEvent;
import ui.bridge.ProxyHolder;
import ui.bridge.ProxyInfo;
import ui.bridge.ResolvedAddresses;
import ui.bridge.SerialCallbackExecutor;
import ui.bridge.SessionEvent;
import ui.bridge.Status2;
import proto.core.MessageInputStream;
import binder.BinderWrapper;
import holders.SessionInfo;
import checks.Preconditions;
import checks.ToStringHelper;
import adprefs.AdDebugLog;
import adprefs.AdPreferenceManager;
import adlog.ClientLog;
import adsclient.AdClientSettings;
import adsclient.AdViewHolder;
import ipc.ServiceClient;
import ipc.PendingRequest;
import ipc.RequestError;
import ipc.ServiceConnectedTask;
import executor.SerialExecutor;
import adsruntime.AdsRuntime;
import callbacks.ResultConsumer;
import callbacks.RetryTask;
import futures.FailedFuture;
import futures.PendingFuture;
import futures.ResultListener;
import futureutil.FutureUtils;
import shared.LatencyReporter;
import wrapper.ViewProvider;
import wrapper.ViewUtils;
import overlay.AdOverlay;
import overlay.OverlayHolder;
import typeface.FontCallback;
import events.Event;
import events.EventSink;
import signals.Signal;
import lookup.LookupResult;
import resolution.ResolverTask;

/**
 * Runnable whose work is selected by {@code kind}; {@code owner} and {@code payload}
 * hold the objects the selected task works on.
 */
public final class DispatchTask implements Runnable {
    /**
     * Selects the branch in run() and toString(). Values 0 through 28 have their own case in
     * run(). Any other value, including the 29 set by the resolver constructor, falls to the
     * host-resolution default branch.
     */
    public final int kind;
    /**
     * The object a branch acts through or on. Its type depends on kind: for example a
     * SerialExecutor for kind 7, a ResultListener for kind 6, or a HostResolver for the default
     * branch.
     */
    public final Object owner;
    /**
     * Second slot. It is not final because kind 7 stores the task it is currently running here and
     * clears it afterwards. Every other kind treats it as a fixed argument.
     */
    public Object payload;

    /**
     * Builds a host-resolution task. Kind 29 has no case in run(), so it runs the default branch.
     * The listener goes through the not-null check with the label shown before it is stored in
     * payload.
     */
    public DispatchTask(HostResolver resolver, ConnectionListener connectionListener) {
        this.kind = 29;
        this.owner = resolver;
        Preconditions.checkNotNull(connectionListener, "savedListener");
        this.payload = connectionListener;
    }

    /**
     * Kind 1 sends the session's current screen to its service. The result listener may be null;
     * run() then sends id 0 and null label and detail instead of the listener's fields.
     */
    public DispatchTask(ScreenSession screenSession, TaskResultListener result) {
        this.kind = 1;
        this.payload = result;
        Objects.requireNonNull(screenSession);
        this.owner = screenSession;
    }

    /**
     * Kind 4 appends target to the queue's pending list and drains it. The bridge argument is not
     * stored anywhere.
     */
    public DispatchTask(Bridge bridge, RequestQueue host, Runnable target) {
        this.kind = 4;
        this.payload = host;
        this.owner = target;
    }

    /**
     * Generic constructor that puts obj in owner and obj2 in payload. The boolean is not stored.
     */
    public DispatchTask(int i, Object obj, Object obj2, boolean flag) {
        this.kind = i;
        this.payload = obj2;
        this.owner = obj;
    }

    /**
     * Generic constructor with the opposite layout from the four-argument one: obj goes to payload
     * and obj2 to owner. Callers must pass the objects in the order the branch for kind i expects.
     */
    public DispatchTask(int i, Object obj, Object obj2) {
        this.kind = i;
        this.payload = obj;
        this.owner = obj2;
    }

    /**
     * Worker for a serial executor (kind 7). Payload starts null, so toString reports the
     * executor's state until drainQueue starts a task.
     */
    public DispatchTask(SerialExecutor serialExecutor) {
        this.kind = 7;
        this.owner = serialExecutor;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            // Kind 6 adds the listener as one more entry on the helper's linked chain. The new
            // node is linked after the current tail and then becomes the tail, so the listener
            // prints after any entries already present.
            case 6: {
                ToStringHelper helper = Preconditions.toStringHelper(this);
                ResultListener listener = (ResultListener) this.owner;
                SessionInfo sessionInfo = new SessionInfo(8);
                ((SessionInfo) helper.tail).next = sessionInfo;
                helper.tail = sessionInfo;
                sessionInfo.value = listener;
                return helper.toString();
            }
            case 7: {
                Runnable running = (Runnable) this.payload;
                String description;
                // While drainQueue is running a task, that task sits in payload and is what gets
                // described. Between tasks payload is null, so the executor's state is shown
                // instead.
                if (running != null) {
                    description = "SequentialExecutorWorker{running=" + running + "}";
                } else {
                    StringBuilder stringBuilder = new StringBuilder("SequentialExecutorWorker{state=");
                    int state = ((SerialExecutor) this.owner).state;
                    // Maps the state codes: 1 is IDLE, 2 is QUEUING, 3 is QUEUED and 4 is RUNNING;
                    // any other value prints as null. For example, state 4 with no running task
                    // gives SequentialExecutorWorker{state=RUNNING}.
                    description = stringBuilder.append(state != 1
                            ? state != 2 ? state != 3 ? state != 4 ? "null" : "RUNNING" : "QUEUED" : "QUEUING" : "IDLE")
                            .append("}").toString();
                }
                return description;
            }
            // Kinds other than 6 and 7 fall back to Object's default string.
            default:
                return super.toString();
        }
    }

    /**
     * Kind 11 completes a service binding under the client's monitor. A non-null binder is wrapped
     * into the client's messenger, the state is set to 2, and a ServiceConnectedTask is posted to
     * the host executor. A RemoteException from wrapping the binder fails the client with that
     * exception's message and returns before the state changes.
     */
    private final void connectService() {
        ServiceClient client = (ServiceClient) this.payload;
        IBinder binder = (IBinder) this.owner;
        synchronized (client) {
            if (binder != null) {
                try {
                    client.messenger = new BinderWrapper(binder);
                } catch (RemoteException e) {
                    client.fail(e.getMessage());
                    return;
                }
                // The state changes only after the messenger has been assigned. The connected work
                // is handed to the executor rather than run while this lock is held.
                client.state = 2;
                ((ScheduledExecutorService) client.host.executor).execute(new ServiceConnectedTask(client, 0));
                return;
            }
            // Reached only for a null binder. The client fails with this message and no messenger
            // is set.
            client.fail("Null service connection");
        }
    }

    /**
     * Kind 12 ends the wait on one request. Under the client's monitor it looks the request up by
     * id. If the request is present, it is removed, failed with a timeout error, and the client is
     * asked to check whether it is idle.
     */
    private final void timeoutRequest() {
        ServiceClient client = (ServiceClient) this.payload;
        int requestId = ((PendingRequest) this.owner).id;
        synchronized (client) {
            PendingRequest request = (PendingRequest) client.pendingRequests.get(requestId);
            // A missing entry means the request has already left the map, so the timeout does
            // nothing.
            if (request == null) {
                return;
            }
            client.pendingRequests.remove(requestId);
            request.completeWithError(new RequestError("Timed out waiting for response", null));
            // Runs after the removal, so the idle check no longer counts this request.
            client.checkIdle();
        }
    }

    /**
     * Kind 13 opens the preferences file on the calling thread. Under the manager's lock, it then
     * copies each stored value into the matching manager field. Each read uses the field's current
     * value as its default, so a missing key leaves that field unchanged.
     */
    private final void loadAdPreferences() {
        AdPreferenceManager manager = (AdPreferenceManager) this.payload;
        // Mode 0 is Context.MODE_PRIVATE. The editor is created before the lock is taken and
        // stored alongside the preferences.
        SharedPreferences sharedPreferences = ((Context) this.owner).getSharedPreferences("admob", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        try {
            Object lock = manager.lock;
            // The whole load happens under manager.lock. Code that synchronizes on the same lock
            // therefore sees either none of these fields updated or all of them.
            synchronized (lock) {
                manager.sharedPreferences = sharedPreferences;
                manager.editor = editor;
                NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted();
                manager.useHttps = manager.sharedPreferences.getBoolean("use_https", manager.useHttps);
                manager.contentUrlOptedOut = manager.sharedPreferences.getBoolean("content_url_opted_out", manager.contentUrlOptedOut);
                manager.contentUrlHashes = manager.sharedPreferences.getString("content_url_hashes", manager.contentUrlHashes);
                manager.gadIdless = manager.sharedPreferences.getBoolean("gad_idless", manager.gadIdless);
                manager.contentVerticalOptedOut = manager.sharedPreferences.getBoolean("content_vertical_opted_out", manager.contentVerticalOptedOut);
                manager.contentVerticalHashes = manager.sharedPreferences.getString("content_vertical_hashes", manager.contentVerticalHashes);
                manager.versionCode = manager.sharedPreferences.getInt("version_code", manager.versionCode);
                // When both flag checks return true, any stored app settings are ignored and a
                // fresh settings object is built from fixed arguments. Otherwise the stored JSON
                // and its last-update time are read, each defaulting to the current settings
                // object's value.
                if ((Boolean) zzbjn.zzg.zze() && AdClientSettings.instance.flagReader.zzc()) {
                    manager.appSettings = new zzced("", 0L);
                } else {
                    String settingsJson = manager.sharedPreferences.getString("app_settings_json", manager.appSettings.zzd());
                    long lastUpdateMs = manager.sharedPreferences.getLong("app_settings_last_update_ms", manager.appSettings.zzb());
                    manager.appSettings = new zzced(settingsJson, lastUpdateMs);
                }
                manager.appLastBackgroundTimeMs = manager.sharedPreferences.getLong("app_last_background_time_ms", manager.appLastBackgroundTimeMs);
                manager.requestInSessionCount = manager.sharedPreferences.getInt("request_in_session_count", manager.requestInSessionCount);
                manager.firstAdRequestTimeMs = manager.sharedPreferences.getLong("first_ad_req_time_ms", manager.firstAdRequestTimeMs);
                manager.neverPoolSlots = manager.sharedPreferences.getStringSet("never_pool_slots", manager.neverPoolSlots);
                manager.displayCutout = manager.sharedPreferences.getString("display_cutout", manager.displayCutout);
                manager.appMeasurementNpa = manager.sharedPreferences.getInt("app_measurement_npa", manager.appMeasurementNpa);
                manager.sdAppMeasureNpa = manager.sharedPreferences.getInt("sd_app_measure_npa", manager.sdAppMeasureNpa);
                manager.sdAppMeasureNpaTimestamp = manager.sharedPreferences.getLong("sd_app_measure_npa_ts", manager.sdAppMeasureNpaTimestamp);
                manager.inspectorInfo = manager.sharedPreferences.getString("inspector_info", manager.inspectorInfo);
                manager.linkedDevice = manager.sharedPreferences.getBoolean("linked_device", manager.linkedDevice);
                manager.linkedAdUnit = manager.sharedPreferences.getString("linked_ad_unit", manager.linkedAdUnit);
                manager.inspectorUiStorage = manager.sharedPreferences.getString("inspector_ui_storage", manager.inspectorUiStorage);
                manager.tcString = manager.sharedPreferences.getString("IABTCF_TCString", manager.tcString);
                manager.hasConsentForCookies = manager.sharedPreferences.getInt("gad_has_consent_for_cookies", manager.hasConsentForCookies);
                manager.installReferrerReported = manager.sharedPreferences.getBoolean("is_install_referrer_reported", manager.installReferrerReported);
                manager.totalInflightAdLimit = manager.sharedPreferences.getInt("total_inflight_ad_limit", manager.totalInflightAdLimit);
                manager.defaultQueueCapacity = manager.sharedPreferences.getInt("default_queue_capacity", manager.defaultQueueCapacity);
                // Stored JSON that fails to parse leaves nativeAdvancedSettings at its previous
                // value, and loading continues. A missing key parses the literal {} into an empty
                // object.
                try {
                    manager.nativeAdvancedSettings = new JSONObject(manager.sharedPreferences.getString("native_advanced_settings", "{}"));
                } catch (JSONException e) {
                    int verbosity = AdDebugLog.verbosity;
                    ClientLog.isLoggable(5);
                }
                // Called only after every field above has been assigned, and still under the lock.
                manager.onPreferencesLoaded();
            }
        } catch (Throwable e) {
            AdsRuntime.instance.crashReporter.zzg(e, "AdSharedPreferenceManagerImpl.initializeOnBackgroundThread");
            AdDebugLog.reportError();
        }
    }

    // Runs queued tasks until the queue is empty, then restores the interrupt flag if one was seen.
    public void drainQueue() {
        // claimed records whether this worker has taken the executor by setting state 4.
        // interrupted accumulates interrupt flags that are cleared before each task.
        boolean claimed = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque queue = ((SerialExecutor) this.owner).queue;
                alreadyRunning: {
                    drained: {
                        synchronized (queue) {
                            if (!claimed) {
                                SerialExecutor serialExecutor = (SerialExecutor) this.owner;
                                // Another worker already holds the executor in state 4, so this
                                // one leaves without touching the queue.
                                if (serialExecutor.state == 4) {
                                    break alreadyRunning;
                                }
                                // Counted once each time a worker claims the executor, not once
                                // per task run.
                                serialExecutor.runCount += 1L;
                                serialExecutor.state = 4;
                                claimed = true;
                            }
                            // Each task is dequeued and published in payload under the queue lock.
                            // An empty queue sets the executor back to 1 (IDLE) inside the same
                            // synchronized block, and the loop ends.
                            if ((this.payload = (Runnable) ((SerialExecutor) this.owner).queue.poll()) == null) {
                                ((SerialExecutor) this.owner).state = 1;
                                break drained;
                            }
                        }
                        // Clears the thread's interrupt flag before each task, so an interrupt
                        // raised by one task is not seen by the next one. Any interrupt seen is
                        // remembered in interrupted.
                        interrupted |= Thread.interrupted();
                        try {
                            ((Runnable) this.payload).run();
                        } catch (RuntimeException runtimeException) {
                            // A RuntimeException from a task is logged and the loop moves on to
                            // the next task. An Error escapes to run(), which resets the state to
                            // idle.
                            SerialExecutor.LOGGER.log(Level.SEVERE, "Exception while executing runnable " + (Runnable) this.payload, runtimeException);
                        } finally {
                            // Clearing payload lets toString report the executor state again
                            // between tasks.
                            this.payload = null;
                        }
                        continue;
                    }
                    if (interrupted) {
                        break;
                    }
                    return;
                }
                // Reached only on the first pass, when another worker held the executor. claimed
                // is false only before the first claim.
                if (interrupted) {
                    break;
                }
                return;
            }
        } catch (Throwable throwable) {
            // On any thrown failure, the remembered interrupt is restored before rethrowing, so
            // the caller's thread still sees it.
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
            throw throwable;
        }
        // Reached through break only when an interrupt was seen. It sets again the flag that
        // Thread.interrupted() cleared.
        Thread.currentThread().interrupt();
    }

    @Override
    public final void run() {
        // Kinds 15 through 28 each make one forwarding call. In most of them owner supplies the
        // receiver and payload the argument, but in 15 and 17 payload is the receiver and owner
        // the argument. The remaining kinds are described at their cases.
        switch (this.kind) {
            case 28: {
                ((ResourceRouter) this.owner).target.onMetadata((Metadata) this.payload);
                return;
            }
            case 27: {
                ((ResourceRouter) this.owner).target.onResource((ResourceAdapter) this.payload);
                return;
            }
            case 26: {
                ((Dispatcher) this.owner).handler.onStatus((Status2) this.payload);
                return;
            }
            case 25: {
                ((Dispatcher) this.owner).handler.onMessageInput((MessageInputStream) this.payload);
                return;
            }
            case 24: {
                ((Dispatcher) this.owner).handler.onChannelEvent((ChannelEvent) this.payload);
                return;
            }
            case 23: {
                ((Dispatcher) this.owner).handler.onPeerEvent((PeerEvent) this.payload);
                return;
            }
            case 22: {
                ((Dispatcher) this.owner).handler.onSessionEvent((SessionEvent) this.payload);
                return;
            }
            case 21: {
                ((MetadataRouter) this.owner).sink.onRaw(this.payload);
                return;
            }
            case 20: {
                ((MetadataRouter) this.owner).sink.onMetadata((Metadata) this.payload);
                return;
            }
            case 19: {
                ((ListenerHolder) this.owner).listener.onPending(this.payload);
                return;
            }
            case 18: {
                ((ListenerHolder) this.owner).listener.onStatusChanged(((Status2) this.payload).code, ((Status2) this.payload).detail);
                return;
            }
            case 17: {
                ((EventSink) this.payload).dispatchSignal((Signal) this.owner);
                return;
            }
            case 16: {
                ((EventSink) this.owner).dispatch((Event) this.payload);
                return;
            }
            case 15: {
                ((ResultConsumer) this.payload).accept(this.owner);
                return;
            }
            // Kind 14 hands a loaded typeface to the bridge's delegate. If no delegate is set, the
            // typeface is dropped.
            case 14: {
                Bridge bridge = (Bridge) this.payload;
                Typeface typeface = (Typeface) this.owner;
                FontCallback fontCallback = (FontCallback) bridge.delegate;
                if (fontCallback != null) {
                    fontCallback.deliverTypeface(typeface);
                }
                return;
            }
            case 13: {
                this.loadAdPreferences();
                return;
            }
            case 12: {
                this.timeoutRequest();
                return;
            }
            case 11: {
                this.connectService();
                return;
            }
            case 10: {
                ((AdOverlay) ((OverlayHolder) this.payload).overlay).activity.getWindow().setBackgroundDrawable((BitmapDrawable) this.owner);
                return;
            }
            case 9: {
                // Kind 9 unwraps the view from its provider and adds it to the holder's container.
                // Android's addView throws IllegalStateException if the view already has a parent.
                AdViewHolder holder = (AdViewHolder) this.payload;
                View view = (View) ViewUtils.unwrap((ViewProvider) this.owner);
                holder.container.addView(view);
                return;
            }
            case 8: {
                zzdyq tracker = (zzdyq) this.payload;
                // Kind 8 reports the time elapsed since the start stamp in owner. The stamp must
                // come from SystemClock.elapsedRealtime() for the difference to be meaningful. For
                // example, a start of 10000 and a current reading of 10250 report 250 ms under the
                // label shown.
                Long startTime = (Long) this.owner;
                AdsRuntime.instance.clock.getClass();
                LatencyReporter.report(tracker, "cld_r", SystemClock.elapsedRealtime() - startTime);
                return;
            }
            case 7: {
                // Kind 7 drains the serial executor. If an Error escapes, the state is forced back
                // to 1 (IDLE) under the queue lock before rethrowing. Without this, the executor
                // would stay at 4, and every later worker would find it taken and leave at once.
                try {
                    this.drainQueue();
                    return;
                } catch (Error error) {
                    synchronized (((SerialExecutor) this.owner).queue) {
                        ((SerialExecutor) this.owner).state = 1;
                    }
                    throw error;
                }
            }
            case 6: {
                // Kind 6 reports a finished future's outcome to the listener. A FailedFuture with
                // a non-null failure is reported directly, without reading the future. Otherwise
                // the value is read: an ExecutionException is unwrapped to its cause, and any
                // other Throwable, including a failed done check, is passed on as is.
                ResultListener consumer = (ResultListener) this.owner;
                Future future = (PendingFuture) this.payload;
                if (future instanceof FailedFuture) {
                    Throwable th = ((FailedFuture) future).getFailure();
                    if (th != null) {
                        consumer.onFailure(th);
                        return;
                    }
                }
                Object value;
                try {
                    Preconditions.checkState("Future was expected to be done: %s", future, future.isDone());
                    value = FutureUtils.getDone(future);
                } catch (ExecutionException e) {
                    consumer.onFailure(e.getCause());
                    return;
                } catch (Throwable th2) {
                    consumer.onFailure(th2);
                    return;
                }
                // onSuccess is called outside the try block, so an exception thrown by the
                // listener itself is not turned into an onFailure call.
                consumer.onSuccess(value);
                return;
            }
            case 5: {
                // Kind 5 passes the job parameters to the service stored as the bridge's delegate.
                // The result of onStartJob is not used here.
                JobParameters jobParameters = (JobParameters) this.owner;
                ((JobServiceHost) (Service) ((Bridge) this.payload).delegate).onStartJob(jobParameters);
                return;
            }
            case 4: {
                // Kind 4 acquires the queue and flushes its settings first. It then appends target
                // to the pending list, which is created on first use, and drains the queue.
                RequestQueue host = (RequestQueue) this.payload;
                host.acquire();
                Runnable target = (Runnable) this.owner;
                host.settings().flush();
                if (host.pending == null) {
                    host.pending = new ArrayList<>();
                }
                host.pending.add(target);
                host.drain();
                return;
            }
            case 3: {
                // Kind 3 handles a failed connection result. The session's service is always
                // cleared. Error code 7777 schedules a retry after the configured delay, on a
                // one-thread scheduler created the first time it is needed. Any other code resets
                // the session.
                ScreenSession session = ((ScreenServiceConnection) this.owner).session;
                session.service = null;
                if (((ConnectionResult) this.payload).getErrorCode() == 7777) {
                    if (session.retryScheduler == null) {
                        session.retryScheduler = Executors.newScheduledThreadPool(1);
                    }
                    session.retryScheduler.schedule(new RetryTask(this, 18), ((Long) Flags.RETRY_DELAY_MS.get(null)).longValue(), TimeUnit.MILLISECONDS);
                } else {
                    session.resetSession();
                }
                return;
            }
            case 2: {
                ((ScreenServiceConnection) this.owner).session.handleDisconnect((ComponentName) this.payload);
                return;
            }
            case 1: {
                // Kind 1 sends the current screen to the session's service if one is set, and logs
                // a warning otherwise. markSent runs only after a send that did not throw. A
                // RemoteException is logged rather than rethrown.
                ScreenSession session = (ScreenSession) this.owner;
                ImageInfo serviceInfo = session.service;
                AppController appController = (AppController) session.controller;
                if (serviceInfo == null) {
                    DiagnosticLog diagnostics = appController.diagnostics;
                    AppController.ensureLogReady(diagnostics);
                    diagnostics.warnings.info("Failed to send current screen to service");
                } else {
                    try {
                        TaskResultListener resultListener = (TaskResultListener) this.payload;
                        if (resultListener == null) {
                            serviceInfo.send(0L, null, null, appController.context.getPackageName());
                        } else {
                            serviceInfo.send(resultListener.id, resultListener.label, resultListener.detail, appController.context.getPackageName());
                        }
                        session.markSent();
                    } catch (RemoteException remoteException) {
                        DiagnosticLog diagnostics = appController.diagnostics;
                        AppController.ensureLogReady(diagnostics);
                        diagnostics.warnings.log("Failed to send current screen to the service", remoteException);
                    }
                }
                return;
            }
            case 0: {
                // Kind 0 stores the string from owner as the engine tag. The engine is refreshed
                // only when a non-null tag is replaced by a different value. For example, null to
                // "a" and "a" to "a" just set the tag, while "a" to "b" and "a" to null also
                // refresh.
                AppController owner = (AppController) ((ControllerHolder) this.payload).controller;
                BeautyEngine engine = owner.engine();
                String str = (String) this.owner;
                boolean z = engine.tag != null && !engine.tag.equals(str);
                engine.tag = str;
                if (z) {
                    owner.engine().refresh();
                }
                return;
            }
            default: {
                // Any other kind, including 29 from the resolver constructor, resolves the host.
                // If the selector returns a proxy for the unresolved host and port, that proxy
                // becomes the only address. Otherwise a lookup runs: a non-null primary is
                // forwarded whole, or else its address list and policy are copied into a fresh
                // result. Each outcome is posted as a ResolverTask: kind 2 for a forwarded
                // primary, 3 for a built result, 4 for an IOException.
                HostResolver resolver = (HostResolver) this.owner;
                String hostname = resolver.host;
                SerialCallbackExecutor callbackExecutor = resolver.executor;
                Logger logger = HostResolver.LOGGER;
                if (logger.isLoggable(Level.FINER)) {
                    logger.finer("Attempting DNS resolution of " + hostname);
                }

                LookupResult result2 = null;
                try {
                    // createUnresolved does no DNS lookup; it only packages the host and port for
                    // the proxy selector.
                    InetSocketAddress createUnresolved = InetSocketAddress.createUnresolved(hostname, resolver.port);

                    ProxyInfo resolved = null;

                    ProxyHolder proxyHolder = resolver.proxySelector.select(createUnresolved);
                    if (proxyHolder != null) {
                        resolved = new ProxyInfo(proxyHolder);
                    }

                    LookupResult result = LookupResultFactory.create();
                    if (resolved != null) {
                        if (logger.isLoggable(Level.FINER)) {
                            logger.finer("Using proxy address " + resolved);
                        }

                        List proxiesList = Collections.singletonList(resolved);
                        result.primary = new ResolvedAddresses(null, proxiesList);
                    } else {
                        LookupResult lookupResult = resolver.lookupAddresses();
                        // Kept in result2 so the finally block can tell whether a lookup ran and
                        // what it returned.
                        result2 = lookupResult;

                        if (lookupResult.primary != null) {
                            // Returning here still runs the finally block below.
                            callbackExecutor.execute(new ResolverTask(2, this, lookupResult));
                            return;
                        }

                        List addresses = (List) lookupResult.addressList;
                        if (addresses != null) {
                            result.primary = new ResolvedAddresses(null, addresses);
                        }

                        DnsPolicy resolvedPolicy = (DnsPolicy) lookupResult.policy;
                        if (resolvedPolicy != null) {
                            result.policy = resolvedPolicy;
                        }
                    }

                    callbackExecutor.execute(new ResolverTask(3, this, result));
                    return;
                } catch (IOException ex) {
                    callbackExecutor.execute(new ResolverTask(4, this, ex));
                    return;
                } finally {
                    // Success only when a lookup ran and reported no error.
                    boolean isSuccess = result2 != null && result2.primary == null;
                    // The finally block runs on every path, including each return and the
                    // IOException branch, so a ResolveCallback follows the ResolverTask. With a
                    // proxy, or when the lookup threw, result2 stays null and the flag is false.
                    callbackExecutor.execute(new ResolveCallback(this, isSuccess, 2));
                }
            }
        }
    }
}
