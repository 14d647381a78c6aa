/*
 * A single Runnable that runs one of many unrelated small jobs, chosen by an integer kind, on a
 * target stored as Object and cast in run to the type that job needs. A caller picks the job by
 * pairing a kind number with a matching target; a mismatched pair fails with ClassCastException
 * only when run executes. Several jobs change shared state under the target's own lock. The
 * default branch reposts this same instance for the next animation frame, so one object drives a
 * whole auto-scroll run. Kind 20 hands off to a private helper that opens a transport and starts
 * its reader.
 */
package app.tasks3;

import retry.RetryRunnable;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import video.I420Converter;

import com.google.android.gms.common.api.internal.a0_2;
import com.google.android.gms.internal.ads.zzbev;
import com.google.android.gms.internal.ads.zzbjm;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.metrics.AppStartTrace;

import java.io.IOException;
import java.net.Socket;
import java.util.WeakHashMap;
import java.util.logging.Level;

import app.tasks2.DelayedTask;

import la.m_2;

import widget.PopupListView;

import buffer.BufferSink;
import buffer.BufferSource;

import overlay.OverlayController;
import overlay.OverlayPresenter;

import ads.AdLog;
import ads.AdPreferenceManager;
import ads.AdWorker;

import stats.StatsCollector;

import viewsupport.ViewSupport;

import ui.bridge.AsciiMetadataKey;
import ui.bridge.Status2;

import ui.bridge.t0_2;

import app.tasks4.AppController;
import app.tasks4.Attempt;
import app.tasks4.CallNotifier;
import app.tasks4.ChannelCore;
import app.tasks4.DropType;
import app.tasks4.FrameSink;
import app.tasks4.GlThread;
import app.tasks4.ManagedTransport;
import app.tasks4.PendingWork;
import app.tasks4.SubchannelHandle;
import app.tasks4.TransportRef;
import app.tasks4.WrappedSslSocket;

import app.tasks4.f1;
import app.tasks4.t_2;
import app.tasks4.u1_2;

import transport.Http2Logger;
import transport.SocketSink;

import scroll.AutoScroller;
import scroll.ScrollRamp;

import timing.Timestamp;

/**
 * Runnable that performs one of several small tasks on its target, chosen by {@code kind}.
 */
public final class TaskRunnable implements Runnable {
    /**
     * Selects the branch in run: values 0 to 20 have their own cases, and any other value,
     * including negatives, falls to the auto-scroll default.
     */
    public final int kind;
    /**
     * Its required runtime type depends on kind and is checked only by the cast inside run.
     */
    public final Object target;

    /**
     * Accepts any holder and kind together without checking that they match.
     */
    public TaskRunnable(Object holder, int kind) {
        this.kind = kind;
        this.target = holder;
    }

    /**
     * Fixes kind to 8, so run reads the shutdown flag of the channel reached through this
     * GlThread's owner; the status argument is not kept.
     */
    public TaskRunnable(GlThread glThread, Status2 status) {
        this.kind = 8;
        this.target = glThread;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ApplyTask applyTask = (ApplyTask) this.target;
                Object obj = applyTask.lock;
                // The hold is rechecked inside the lock, so a release that another thread finished
                // first is not repeated here.
                synchronized (obj) {
                    if (applyTask.isHeld()) {
                        String.valueOf(applyTask.tag).concat(" ** IS FORCE-RELEASED ON TIMEOUT **");
                        applyTask.releaseReferences();
                        // If releaseReferences left it held, heldCount is set to 1 before
                        // releaseLock, so that release runs with a count of exactly one whatever
                        // the count was before.
                        if (applyTask.isHeld()) {
                            applyTask.heldCount = 1;
                            applyTask.releaseLock();
                        }
                    }
                }
                return;
            case 1:
                View editText = ((TextInputLayout) this.target).c.w;
                // Clicks the view, then jumps its drawables to their current state so no
                // transition animation from the click is left playing.
                editText.performClick();
                editText.jumpDrawablesToCurrentState();
                return;
            case 2:
                OverlayController overlayController = (OverlayController) this.target;
                // Does nothing unless a finish was requested earlier; the flag is only read here,
                // not cleared.
                if (overlayController.finishRequested) {
                    overlayController.activity.finish();
                }
                return;
            case 3:
                ((OverlayPresenter) this.target).refresh();
                return;
            case 4:
                AdWorker adWorker = (AdWorker) this.target;
                // The current thread is handed over first, so zza runs afterward with the worker
                // already given the thread that executes it.
                adWorker.zzc(Thread.currentThread());
                adWorker.zza();
                return;
            case 5:
                AdPreferenceManager adPreferenceManager = (AdPreferenceManager) this.target;
                if (adPreferenceManager.enabled) {
                    // Fetching starts only when the manager is enabled, is not both loaded and
                    // fresh, and the zzbjm flag reads true.
                    if (!adPreferenceManager.isLoaded() || !adPreferenceManager.isFresh()) {
                        if (((Boolean) zzbjm.zzb.zze()).booleanValue()) {
                            synchronized (adPreferenceManager.lock) {
                                // Inside the lock it returns early when there is no main looper,
                                // and the fetcher is created lazily, so runs that overlap share a
                                // single instance.
                                if (Looper.getMainLooper() == null) {
                                    return;
                                }
                                if (adPreferenceManager.contentFetcher == null) {
                                    adPreferenceManager.contentFetcher = new zzbev();
                                }
                                adPreferenceManager.contentFetcher.zza();
                                int i = AdLog.level;
                                StatsCollector.debug("start fetching content...");
                            }
                        }
                    }
                }
                return;
            case 6:
                // While O is non-null and running, the tracker's own b value is passed back to its
                // b method; otherwise that value goes to the behavior's D, but only when N is 2,
                // and any other N ends the job.
                a0_2 settlingTracker = (a0_2) this.target;
                settlingTracker.c = false;
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settlingTracker.e;
                I420Converter I420Converter = bottomSheetBehavior.O;
                if (I420Converter != null && I420Converter.isRunning()) {
                    settlingTracker.b(settlingTracker.b);
                } else {
                    if (bottomSheetBehavior.N == 2) {
                        bottomSheetBehavior.D(settlingTracker.b);
                    }
                }
                return;
            case 7:
                ((WrappedSslSocket) this.target).callback.invoke();
                return;
            case 8:
                ca.b_2.p(((ChannelCore) ((GlThread) this.target).owner.channel).shutdown.get(), "Channel must have been shut down");
                return;
            case 9:
                ((TransportRef) this.target).transport.shutdown();
                return;
            case 10:
                AppController appController = (AppController) ((f1) this.target).b;
                // The transport is copied to a local and both pending fields are cleared before
                // shutdown runs, so the controller holds no pending state during the call; a null
                // pendingShutdownTransport would throw at the shutdown call.
                ManagedTransport savedTransport = appController.pendingShutdownTransport;
                appController.pendingShutdownTask = null;
                appController.pendingShutdownTransport = null;
                savedTransport.shutdown(Status2.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;
            case 11:
                ChannelCore channel = ((CallNotifier) this.target).channel;
                // Confirms it is running in the sync context before touching the resolver, and
                // refreshes only once the resolver has been started.
                channel.syncContext.checkInContext();
                if (channel.resolverStarted) {
                    channel.resolver.refresh();
                }
                return;
            case 12:
                AppController appController2 = ((SubchannelHandle) this.target).subchannel;
                Status2 status2 = ChannelCore.SHUTDOWN_STATUS;
                // Nothing shuts down inline: a new f1 built from the subchannel and
                // SHUTDOWN_STATUS is queued on the subchannel's executor and runs on that
                // executor's thread.
                appController2.executor.execute(new f1(1, appController2, status2));
                return;
            case 13:
                u1_2 clientTransport = (u1_2) ((DelayedTask) this.target).stream;
                // P is set before the listener is called; kind 14 checks P and returns, so once
                // this job has run, a later kind 14 never calls l.
                clientTransport.P = true;
                t_2 clientStreamListener = clientTransport.K;
                m_2 crashlyticsController = clientTransport.I;
                clientStreamListener.h((Status2) crashlyticsController.b, (DropType) crashlyticsController.c, (t0_2) crashlyticsController.d);
                return;
            case 14:
                u1_2 clientTransport2 = (u1_2) this.target;
                // Skips l when kind 13 has already set P on the same transport.
                if (clientTransport2.P) {
                    return;
                }
                clientTransport2.K.l();
                return;
            case 15:
                RetryRunnable retryRunnable = (RetryRunnable) this.target;
                u1_2 clientTransport3 = (u1_2) ((app.chat.core.TaggedDelegate) retryRunnable.delegate).secondary;
                Attempt attempt = (Attempt) retryRunnable.attempt;
                AsciiMetadataKey attemptsKey = u1_2.U;
                clientTransport3.l(attempt);
                return;
            case 16:
                ((PendingWork) this.target).flush();
                return;
            case 17:
                AppStartTrace appStartTrace = (AppStartTrace) this.target;
                // Records a timestamp into z only while y_3 is still null; once y_3 is set, the
                // job leaves z alone.
                if (appStartTrace.y_3 != null) {
                    return;
                }
                appStartTrace.z = new Timestamp();
                return;
            case 18:
                // Flushes buffered bytes, then closes the sink, then the socket, each in its own
                // try, so an IOException at one step still lets the later steps run; every such
                // exception goes to the exception handler.
                SocketSink socketSink = (SocketSink) this.target;
                Http2Logger http2Logger = socketSink.exceptionHandler;
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    BufferSink sink = socketSink.sink;
                    if (sink != null) {
                        BufferSource BufferSource = socketSink.buffer;
                        long byteCount = BufferSource.size;
                        // An empty buffer (size 0) skips the write but still goes on to the close
                        // steps.
                        if (byteCount > 0) {
                            sink.write(byteCount, BufferSource);
                        }
                    }
                } catch (IOException e) {
                    http2Logger.onException(e);
                }
                try {
                    if (false) {
                        throw (IOException) null;
                    }
                    BufferSink closingSink = socketSink.sink;
                    if (closingSink != null) {
                        closingSink.close();
                    }
                } catch (IOException e2) {
                    http2Logger.onException(e2);
                }
                try {
                    Socket socket = socketSink.socket;
                    if (socket != null) {
                        socket.close();
                    }
                } catch (IOException e3) {
                    http2Logger.onException(e3);
                }
                return;
            case 19:
                app.bridge.TokenState bridgeTokenState = (app.bridge.TokenState) this.target;
                long currentLimit = bridgeTokenState.current;
                // Doubles the limit: 1000 becomes 2000. If 2 times the value overflows to a
                // negative number, max returns the current value and the limit stays the same.
                long max = Math.max(2 * currentLimit, currentLimit);
                FrameSink frameSink = (FrameSink) bridgeTokenState.owner;
                // compareAndSet succeeds only if the limit still equals the value read above; if
                // another thread changed it first, nothing is updated and nothing is logged.
                if (frameSink.limit.compareAndSet(currentLimit, max)) {
                    FrameSink.LOGGER.log(Level.WARNING, "Increased {0} to {1}", new Object[]{frameSink.name, Long.valueOf(max)});
                    return;
                }
                return;
            case 20:
                startTransport();
                return;
            default:
                AutoScroller bridgeHolder = (AutoScroller) this.target;
                PopupListView listView = bridgeHolder.targetView;
                ScrollRamp scroller = bridgeHolder.scroller;
                // Returning without reposting ends the frame loop.
                if (!bridgeHolder.animating) {
                    return;
                }
                // A reset starts the ramp now, marks it as not stopping (stopTime -1), seeds
                // deltaTime so the first delta counts from the start, and sets stopValue to 0.5.
                if (bridgeHolder.needsReset) {
                    bridgeHolder.needsReset = false;
                    long startTime = scroller.startTime = AnimationUtils.currentAnimationTimeMillis();
                    scroller.stopTime = -1L;
                    scroller.deltaTime = startTime;
                    scroller.stopValue = 0.5f;
                }
                long stopTime = scroller.stopTime;
                TaskRunnable bridgeScroller = this;
                // The run ends once a stop time is set and the ramp-down time after it has passed.
                if (stopTime > 0 && AnimationUtils.currentAnimationTimeMillis() > scroller.stopTime + scroller.rampDownDuration) {
                    bridgeHolder.animating = false;
                    return;
                } else if (!bridgeHolder.shouldAnimate()) {
                    bridgeHolder.animating = false;
                    return;
                } else {
                    // Action 3 is MotionEvent.ACTION_CANCEL; the flag is cleared first so the
                    // cancel is sent once, and the event is recycled after delivery.
                    if (bridgeHolder.needsCancel) {
                        bridgeHolder.needsCancel = false;
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        listView.onTouchEvent(cancelEvent);
                        cancelEvent.recycle();
                    }
                    long lastTime = scroller.deltaTime;
                    // A deltaTime of 0 means the reset step never seeded it, so no delta can be
                    // measured and the error branch below runs.
                    if (lastTime != 0) {
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = scroller.valueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - lastTime;
                        scroller.deltaTime = currentAnimationTimeMillis;
                        // 4v - 4v² peaks at 1 when v is 0.5 and falls to 0 at v 0 or 1. With 16 ms
                        // elapsed and speed 2, v 0.5 scrolls 32 px and v 0.25 scrolls 24 px; the
                        // int cast truncates toward zero.
                        int i = (int) (elapsed * (value * 4.0f + -4.0f * value * value) * scroller.speed);
                        bridgeHolder.list.scrollListBy(i);
                        WeakHashMap weakHashMap = ViewSupport.registry;
                        // Reposting this same instance for the next animation frame keeps the loop
                        // going until one of the return paths above stops it.
                        listView.postOnAnimation(bridgeScroller);
                        return;
                    }
                    okhttp3.internal.http2.a_2.h("Cannot compute scroll delta before calling start()");
                    return;
                }
        }
    }

    private final void startTransport() {
        // The stream limit is raised and the pending-stream check runs under the transport's lock;
        // the reader task is submitted only after the lock is released.
        synchronized (((Http2Logger) this.target).lock) {
            Http2Logger transport = (Http2Logger) this.target;
            // Integer.MAX_VALUE lifts any limit on concurrent streams.
            transport.maxConcurrentStreams = Integer.MAX_VALUE;
            ca.b_2.p(transport.pendingStreams.isEmpty(),
                    "Pending streams detected during transport start. RPCs should not be started before transport is ready.");
        }
        Http2Logger transport = (Http2Logger) this.target;
        transport.executor.execute(transport.readerTask);
    }
}
