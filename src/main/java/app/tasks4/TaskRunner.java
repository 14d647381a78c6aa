/*
 * Runs one of several unrelated jobs chosen by the kind code, casting target and payload to
 * whatever that job needs. Kinds 0 and 1 swap the address list of an AppController or shut it
 * down, 2 hands a status to a StreamHandler, 3 and 4 park or resume pending calls, 5 and 6
 * together start hedged attempts on a ClientTransport and schedule the next one, 7 to 9 forward
 * headers, drains and messages, 10 passes a signal to a handler callback, 11 rewrites and pings a
 * click URL, 12 waits on a barrier and latch, 13 drains a task queue, and any other kind records a
 * finished future.
 */
package app.tasks4;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.zzbaa;
import com.google.android.gms.internal.ads.zzbhv;
import com.google.android.gms.internal.ads.zzduc;
import com.google.android.gms.internal.ads.zzfkh;
import com.google.android.gms.internal.ads.zzhav;

import java.net.SocketAddress;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.font.ResourceAdapter;
import address.AddressCursor;
import adflags.Flags;
import adlog.LogConfig;
import adlogger.Logger;
import adservices.AdServices;
import adsignals.ClickReporter;
import adsignals.SignalHandler;
import checks.Checks;
import contexts.Tags;
import app.chat.core.TaggedDelegate;
import dispatch.CoroutineErrors;
import dispatch.CoroutineScopeHolder;
import futures.FutureUtil;
import holders.InterstitialAdHolder;
import queue.TaskQueue;
import ui.bridge.AsciiMetadataKey;
import rpc.ConnectivityState;
import rpc.EquivalentAddressGroup;
import ui.bridge.Metadata;
import rpc.Status;
import app.tasks3.TaskRunnable;
import tasks.TrackedFutureTask;
import watch.FutureWatcher;
import watch.PendingWatch;
import watch.WatchResult;

public final class TaskRunner implements Runnable {
    /**
     * Selects the branch in run; any value outside 0 to 13 falls to the default future-watcher
     * branch.
     */
    public final int kind;
    public final Object target;
    /**
     * Not final because kind 13 replaces it with each task it polls, so a rescheduled runner
     * resumes with the next task.
     */
    public Object payload;

    public TaskRunner(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    /** Starts one hedged attempt, or cancels it when the scheduled hedging was cancelled meanwhile. */
    private final void runHedging() {
        // this.target is the kind 6 runner that scheduled this one, so its target is the
        // ClientTransport and its payload the holder of the scheduled hedge; this.payload is the
        // new Attempt.
        InterstitialAdHolder hedging = null;
        boolean cancelled = false;
        // All transport state is read and written under the transport's lock, while starting,
        // cancelling, scheduling and draining run after it is released.
        synchronized (((ClientTransport) ((TaskRunner) this.target).target).lock) {
            if (((InterstitialAdHolder) ((TaskRunner) this.target).payload).cancelled) {
                cancelled = true;
            } else {
                ((ClientTransport) ((TaskRunner) this.target).target).state = ((ClientTransport) ((TaskRunner) this.target).target).state.addActiveHedge((Attempt) this.payload);
                // Another hedge is planned only if canHedge accepts the updated state and the
                // throttle, when present, has more tokens than its threshold: tokenCount 5 with
                // threshold 5 blocks it, 6 allows it. Otherwise the state is copied with
                // hedgingFrozen set to true (kept as is when already frozen) and scheduledHedging
                // is cleared.
                if (((ClientTransport) ((TaskRunner) this.target).target).canHedge(((ClientTransport) ((TaskRunner) this.target).target).state)
                        && (((ClientTransport) ((TaskRunner) this.target).target).throttle == null || ((ClientTransport) ((TaskRunner) this.target).target).throttle.tokenCount.get() > ((ClientTransport) ((TaskRunner) this.target).target).throttle.threshold)) {
                    hedging = new InterstitialAdHolder(((ClientTransport) ((TaskRunner) this.target).target).lock);
                    ((ClientTransport) ((TaskRunner) this.target).target).scheduledHedging = hedging;
                } else {
                    ((ClientTransport) ((TaskRunner) this.target).target).state = !((ClientTransport) ((TaskRunner) this.target).target).state.hedgingFrozen ? new TransportState(((ClientTransport) ((TaskRunner) this.target).target).state.buffer, ((ClientTransport) ((TaskRunner) this.target).target).state.drainedSubstreams, ((ClientTransport) ((TaskRunner) this.target).target).state.activeHedges, ((ClientTransport) ((TaskRunner) this.target).target).state.winningSubstream, ((ClientTransport) ((TaskRunner) this.target).target).state.cancelled, ((ClientTransport) ((TaskRunner) this.target).target).state.passThrough, true, ((ClientTransport) ((TaskRunner) this.target).target).state.hedgingAttemptCount) : ((ClientTransport) ((TaskRunner) this.target).target).state;
                    ((ClientTransport) ((TaskRunner) this.target).target).scheduledHedging = null;
                }
            }
        }
        // When the scheduled hedge was cancelled, the attempt's stream is started with a listener
        // and then cancelled at once with "Unneeded hedging", and the attempt is not drained.
        if (cancelled) {
            Attempt attempt = (Attempt) this.payload;
            attempt.stream.start(new TaggedDelegate(28, (ClientTransport) ((TaskRunner) this.target).target, attempt));
            ((Attempt) this.payload).stream.cancel(Status.CANCELLED.withDescription("Unneeded hedging"));
            return;
        }
        // The new holder gets its future only after the lock is released; the future runs a kind 6
        // runner after the policy's delay in nanoseconds, which creates the next attempt.
        if (hedging != null) {
            ClientTransport transport = (ClientTransport) ((TaskRunner) this.target).target;
            hedging.setFuture(transport.scheduler.schedule(new TaskRunner(6, transport, hedging), transport.hedgingPolicy.delayNanos, TimeUnit.NANOSECONDS));
        }
        ((ClientTransport) ((TaskRunner) this.target).target).drain((Attempt) this.payload);
    }

    @Override
    public final void run() {
        int i = this.kind;
        switch (i) {
            // Replaces the address list while keeping the current connection when its address is
            // still listed. The current address is read before the list is swapped, because the
            // cursor's indexes refer to the old list.
            case 0: {
                AddressCursor cursor = ((AppController) this.target).addressCursor;
                SocketAddress socketAddress = (SocketAddress) ((EquivalentAddressGroup) ((List) cursor.groups).get(cursor.groupIndex)).addresses.get(cursor.addressIndex);
                AddressCursor addressCursor = ((AppController) this.target).addressCursor;
                addressCursor.groups = (List) this.payload;
                addressCursor.reset();
                ((AppController) this.target).addressGroups = (List) this.payload;
                ConnectivityState finalState = ConnectivityState.READY;
                ManagedTransport savedTransport = null;
                // Only in READY or CONNECTING is the old address looked up; in any other state the
                // new list simply takes effect.
                if (((AppController) this.target).stateInfo.state == finalState || ((AppController) this.target).stateInfo.state == ConnectivityState.CONNECTING) {
                    AddressCursor searchCursor = ((AppController) this.target).addressCursor;
                    boolean found = false;
                    // Example: old address B at (group 0, index 1); the new list [[A],[C,B]] finds
                    // B in group 1 at index 1, so the cursor moves to (1,1) and the transport
                    // stays.
                    for (int index = 0; index < ((List) searchCursor.groups).size(); index++) {
                        int indexOf = ((EquivalentAddressGroup) ((List) searchCursor.groups).get(index)).addresses.indexOf(socketAddress);
                        if (indexOf != -1) {
                            searchCursor.groupIndex = index;
                            searchCursor.addressIndex = indexOf;
                            found = true;
                            break;
                        }
                    }
                    // Not found: a READY transport is set aside for a delayed shutdown and the
                    // controller goes IDLE; a CONNECTING one is shut down now with UNAVAILABLE,
                    // and a new transport is started from the reset cursor.
                    if (!found) {
                        if (((AppController) this.target).stateInfo.state == finalState) {
                            savedTransport = ((AppController) this.target).activeTransport;
                            ((AppController) this.target).activeTransport = null;
                            ((AppController) this.target).addressCursor.reset();
                            AppController.gotoState((AppController) this.target, ConnectivityState.IDLE);
                        } else {
                            ((AppController) this.target).pendingTransport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed pending transport due to address change"));
                            ((AppController) this.target).pendingTransport = null;
                            ((AppController) this.target).addressCursor.reset();
                            AppController.startNewTransport((AppController) this.target);
                        }
                    }
                }
                // At most one transport waits for a delayed shutdown: an earlier one is shut down
                // immediately and its task cancelled before the new one takes its place with a 5
                // second timer.
                if (savedTransport != null) {
                    if (((AppController) this.target).shutdownTask != null) {
                        ((AppController) this.target).shutdownTransport.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport early due to address change"));
                        ((AppController) this.target).shutdownTask.cancelTask();
                        ((AppController) this.target).shutdownTask = null;
                        ((AppController) this.target).shutdownTransport = null;
                    }
                    ((AppController) this.target).shutdownTransport = savedTransport;
                    ((AppController) this.target).shutdownTask = ((AppController) this.target).syncContext.schedule(new TaskRunnable(this, 10), 5L, TimeUnit.SECONDS, ((AppController) this.target).scheduledExecutor);
                }
                break;
            }
            case 1:
                // Once the state is SHUTDOWN this is a no-op, so a repeated call keeps the first
                // reason.
                if (((AppController) this.target).stateInfo.state != ConnectivityState.SHUTDOWN) {
                    ((AppController) this.target).shutdownReason = (Status) this.payload;
                    // Both transports are captured and cleared first, then shut down last with the
                    // same status, after the state change and the timer cancellations.
                    ClosableTransport activeTransport = ((AppController) this.target).activeTransport;
                    ClosableTransport pendingTransport = ((AppController) this.target).pendingTransport;
                    ((AppController) this.target).activeTransport = null;
                    ((AppController) this.target).pendingTransport = null;
                    AppController.gotoState((AppController) this.target, ConnectivityState.SHUTDOWN);
                    ((AppController) this.target).addressCursor.reset();
                    // When no transports remain, a DeferredRunnable of kind 2 is queued on the
                    // sync context, which is drained right after.
                    if (((AppController) this.target).transports.isEmpty()) {
                        AppController appController = (AppController) this.target;
                        appController.syncContext.execute(new DeferredRunnable(appController, 2));
                    }
                    AppController controller = (AppController) this.target;
                    controller.syncContext.drain();
                    // Cancelling the reconnect task also clears its policy.
                    TaggedDelegate reconnectTask = controller.reconnectTask;
                    if (reconnectTask != null) {
                        reconnectTask.cancelTask();
                        controller.reconnectTask = null;
                        controller.reconnectPolicy = null;
                    }
                    // A transport still waiting for its delayed shutdown from kind 0 is shut down
                    // now with the reason instead of waiting for its timer.
                    TaggedDelegate shutdownTask = ((AppController) this.target).shutdownTask;
                    if (shutdownTask != null) {
                        shutdownTask.cancelTask();
                        ((AppController) this.target).shutdownTransport.shutdown((Status) this.payload);
                        ((AppController) this.target).shutdownTask = null;
                        ((AppController) this.target).shutdownTransport = null;
                    }
                    if (activeTransport != null) {
                        activeTransport.shutdown((Status) this.payload);
                    }
                    if (pendingTransport != null) {
                        pendingTransport.shutdown((Status) this.payload);
                        break;
                    }
                }
                break;
            case 2:
                ((StreamHandler) this.target).handleStatus((Status) this.payload);
                break;
            case 3:
                // While the subscriber is in the pending state, the call is parked; the first
                // parked call creates the ordered set and marks the session in use through the
                // tracker, and a call already in the set is not added twice. In any other state
                // the call proceeds at once.
                PendingCall pendingCall = (PendingCall) this.payload;
                Session session = ((Subscriber) this.target).session;
                if (((Subscriber) this.target).state.get() == Session.PENDING_STATE) {
                    if (session.pendingCalls == null) {
                        session.pendingCalls = new LinkedHashSet<>();
                        session.inUseTracker.update(session.pendingCallsMarker, true);
                    }
                    session.pendingCalls.add(pendingCall);
                } else {
                    pendingCall.proceed();
                }
                break;
            // Runs the captured frame on the current thread, then hands the call on to the
            // session's executor through a SyncLock of kind 1.
            case 4:
                ((CapturedFrame) this.payload).run();
                PendingCall call = (PendingCall) this.target;
                call.owner.session.executor.execute(new SyncLock(call, 1));
                break;
            case 5:
                runHedging();
                break;
            // Fires when the delay set in runHedging ends: asks the transport for another attempt,
            // passing the current hedgingAttemptCount, and runs it on the transport's executor as
            // kind 5 with this runner as target; a null attempt ends the chain.
            case 6:
                ClientTransport transport = (ClientTransport) this.target;
                Attempt attempt = transport.createAttempt(transport.state.hedgingAttemptCount, false, true);
                if (attempt != null) {
                    ((ClientTransport) this.target).executor.execute(new TaskRunner(5, this, attempt));
                    break;
                }
                break;
            // Kinds 7 to 9 take a TaggedDelegate whose secondary is the ClientTransport: 7 passes
            // headers to its listener, 8 drains the attempt, and 9 passes messages.
            case 7:
                ((ClientTransport) ((TaggedDelegate) this.target).secondary).listener.onHeaders((Metadata) this.payload);
                break;
            case 8:
                ClientTransport owner = (ClientTransport) ((TaggedDelegate) this.target).secondary;
                Attempt drained = (Attempt) this.payload;
                AsciiMetadataKey asciiMetadataKey = ClientTransport.METADATA_KEY;
                owner.drain(drained);
                break;
            case 9:
                ((ClientTransport) ((TaggedDelegate) this.target).secondary).listener.onMessages((ResourceAdapter) this.payload);
                break;
            case 10:
                SignalHandler signalHandler = (SignalHandler) this.payload;
                // Only the first array slot is used; when it is null nothing is sent, otherwise it
                // is passed through zzhav.zza to the handler's callback.
                zzduc first = ((zzduc[]) this.target)[0];
                if (first != null) {
                    signalHandler.callback.zzc(zzhav.zza(first));
                    break;
                }
                break;
            case 11:
                ClickReporter clickReporter = (ClickReporter) this.payload;
                String str = (String) this.target;
                WebView webView = clickReporter.webView;
                Context context = clickReporter.context;
                // The parsed URI is rewritten for the click, by the tracker when the zznu flag is
                // on and a tracker exists, otherwise by the signals object.
                Uri uri = Uri.parse(str);
                try {
                    if ((Boolean) Flags.instance.reader.zzd(zzbhv.zznu)) {
                        zzfkh clickTracker = clickReporter.tracker;
                        uri = clickTracker != null ? clickTracker.zza(uri, context, webView, null) : clickReporter.signals.zzd(uri, context, webView, null);
                    } else {
                        uri = clickReporter.signals.zzd(uri, context, webView, null);
                    }
                } catch (zzbaa e) {
                    // On failure the error is reported and uri keeps the parsed original, since
                    // the assignment never completes; the ping below goes out either way.
                    int level = LogConfig.level;
                    Logger.isLoggable(3);
                    AdServices.instance.errorReporter.zzg(e, "TaggingLibraryJsInterface.recordClick");
                }
                clickReporter.pinger.zzb(uri.toString(), null, null, null);
                break;
            case 12:
                // Waits up to 1000 ms for the other parties at the barrier, then without limit on
                // the latch. A broken barrier or a timeout ends the task quietly and skips the
                // latch; an interruption restores the thread's interrupt flag.
                try {
                    ((CyclicBarrier) this.payload).await(1000L, TimeUnit.MILLISECONDS);
                    ((CountDownLatch) this.target).await();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                } catch (BrokenBarrierException | TimeoutException unused2) {
                }
                break;
            case 13:
                // Runs tasks from the queue on this thread until it is empty; each task's failure
                // is logged so that it does not stop the loop.
                TaskQueue taskQueue = (TaskQueue) this.target;
                CoroutineScopeHolder coroutineScopeHolder = taskQueue.dispatcher;
                int count = 0;
                while (true) {
                    try {
                        ((Runnable) this.payload).run();
                    } catch (Throwable error) {
                        CoroutineErrors.logError(Tags.TAG, error);
                    }
                    // The polled task is stored in payload before the yield check, so a
                    // rescheduled runner starts with it. Example: after task 16 runs and task 17
                    // is polled, count reaches 16 and shouldYield is asked; from then on it is
                    // asked after every task.
                    Runnable poll = taskQueue.poll();
                    if (poll == null) {
                        break;
                    } else {
                        this.payload = poll;
                    }
                    count++;
                    // after 16 tasks, hand the rest back to the dispatcher when it asks for it
                    if (count >= 16) {
                        if (coroutineScopeHolder.shouldYield(taskQueue)) {
                            // Rescheduling this same runner carries the pending task in payload,
                            // and the rest stay in the queue.
                            coroutineScopeHolder.schedule(taskQueue, this);
                            break;
                        }
                    }
                }
                break;
            default:
                // Records the result of a finished future in the watcher under its lock.
                FutureWatcher futureWatcher = (FutureWatcher) this.target;
                FutureTask task = (TrackedFutureTask) this.payload;
                synchronized (futureWatcher.lock) {
                    try {
                        // The task must already be done before its result is read with getDone.
                        Checks.checkState("Future was expected to be done: %s", task, task.isDone());
                        futureWatcher.result = (WatchResult) FutureUtil.getDone(task);
                        throw null;
                    } catch (Exception e2) {
                        // The pending watch is cleared only while it still refers to this task, so
                        // a watch registered for a different task stays.
                        PendingWatch pending = futureWatcher.pending;
                        if (pending != null && pending.task == task) {
                            futureWatcher.pending = null;
                        }
                    } catch (Throwable th2) {
                        // Other throwables get the same cleanup and are then rethrown.
                        PendingWatch pending = futureWatcher.pending;
                        if (pending != null && pending.task == task) {
                            futureWatcher.pending = null;
                        }
                        throw th2;
                    }
                }
                break;
        }
    }

    /**
     * Overload taking payload before target; the boolean is not stored and only makes this
     * signature distinct from the three-argument one.
     */
    public TaskRunner(int kind, Object payload, Object target, boolean swapped) {
        this.kind = kind;
        this.payload = payload;
        this.target = target;
    }
}
