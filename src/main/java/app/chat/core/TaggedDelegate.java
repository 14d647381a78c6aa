/*
 * Bundles many unrelated callback and wrapper roles into one class. The int kind, fixed by the
 * constructor, decides which role an instance plays and how primary and secondary are read. Most
 * methods cast primary or secondary to the type their role expects, so calling a method meant for
 * another kind fails with a ClassCastException. The stream roles form a chain: start records
 * metrics and wraps the caller's listener in a kind-24 instance. The default listener role drives
 * retries and hedging for one RetryingStream substream through closeStream, onMetadata, onMessages
 * and onReady. Other roles cover login and splash fragments, billing acknowledgement, font
 * results, crash report cleanup, Realm deletion, a copy-on-write identity map and transport
 * backend lookup.
 */
package app.chat.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.EventLogger;
import analytics.TaggedContinuation;

import app.chat.core.ContextHolder;

import app.util.DeferredCall;

import backend.BackendContext;

import base.Preconditions;
import base.ToStringHelper;

import billing.BillingResult;
import billing.ScheduledTask;

import calls.PendingCalls;

import com.android.billingclient.api.Purchase;
import com.google.android.datatransport.cct.CctBackendFactory;
import com.google.android.datatransport.runtime.backends.TransportBackendDiscovery;
import com.google.android.gms.common.api.internal.h0_2;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.linklemobile.linkle.R;

import app.bridge.Analytics;
import app.bridge.AppPrefs;
import app.bridge.ImageUtils;
import common.LoginCallback;
import common.ValueProvider;

import config.Config;

import connection.ConnectionResult;
import connection.ConnectionSource;
import connection.ConnectionStarter;
import connection.ConnectionThread;

import crash.FileStore;
import crash.ReportStore;

import diag.DiagnosticsBuilder;

import app.tasks2.DelayedTask;
import app.tasks2.DispatchTask;

import errors.ErrorUtils;

import filter.NameFilter;

import graphics.Insets;

import handlers.ResultCallback;

import inject.Provider;

import io.realm.RealmQuery;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import lazy.LazyView;

import proto.core.MessageInputStream;

import metrics.CallMetrics;

import retry.RetryDecision;

import ui.bridge.Bridge;
import ui.bridge.CancellableFuture;
import rpc.Compressor;
import rpc.Deadline;
import rpc.Decompressor;
import ui.bridge.FrozenMap;
import rpc.Metadata;
import ui.bridge.MetadataKey;
import rpc.Status;
import rpc.StatusCode;

import sched.FutureHolder;

import app.tasks4.ClientStream;
import app.tasks4.ClientStreamListener;
import app.tasks4.DropType;
import app.tasks4.Recorder;
import app.tasks4.RetryPolicy;
import app.tasks4.RetryTask;
import stream.RetryingStream;
import stream.StreamState;
import app.tasks4.StreamUtils;
import stream.Substream;
import app.tasks4.TaskRunner;
import app.tasks4.Throttle;
import stream.TimeRecorder;
import stream.TrackedTransport;

import support.FontResult;
import support.MessageProducer;

import tasks.PendingTasks;

import text.StringUtils;

import time.Clock;

import ui.AgreementFragment;
import ui.EntryKey;
import ui.GoogleBilling;
import ui.LoadingFragment;
import ui.SplashFragment;

import app.worker.ViewFactory;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;
import vixr.bermuda.chat.model.Message;

/**
 * Shared helper whose behaviour is selected by {@link #kind}; {@link #primary} and
 * {@link #secondary} hold the collaborators used by that behaviour.
 */
public class TaggedDelegate implements SuccessContinuation, ConnectionStarter, Provider, OnCompleteListener, LoginCallback, ClientStreamListener, ClientStream, io.realm.Realm.Transaction, com.android.billingclient.api.AcknowledgePurchaseResponseListener {
    /**
     * Fixed at construction; every switch in the class, and each constructor's choice of types for
     * primary and secondary, depends on it.
     */
    public final int kind;
    /**
     * Not final: kind 18 moves its map between primary and secondary, and createBackendFactory
     * caches its name table in secondary after construction.
     */
    public Object primary;
    public Object secondary;

    /**
     * Builds a fresh pair of holders for the kind: two Rects for kind 5, two empty HashMaps for
     * kind 8, and two AtomicIntegers for every other kind.
     */
    public TaggedDelegate(int kind) {
        this.kind = kind;
        switch (kind) {
            case 5:
                this.primary = new Rect();
                this.secondary = new Rect();
                return;
            case 8:
                this.primary = new HashMap<>();
                this.secondary = new HashMap<>();
                return;
            default:
                this.primary = new AtomicInteger();
                this.secondary = new AtomicInteger();
                return;
        }
    }

    /**
     * Removes the completion source captured in secondary from the pending set while holding that
     * set's lock, so a concurrent add or scan of the same set sees it either before or after the
     * removal. The task argument is not read.
     */
    private void unregisterListener(Task task) {
        PendingTasks tasks = (PendingTasks) this.primary;
        TaskCompletionSource source = (TaskCompletionSource) this.secondary;
        synchronized (tasks.lock) {
            tasks.pending.remove(source);
            return;
        }
    }

    /**
     * Returns the view held by the LazyView in secondary; attachContentView and detachContentView
     * both reach the view through this LazyView.
     */
    public ViewGroup getContentView() {
        return (ViewGroup) ((LazyView) this.secondary).getValue();
    }

    /**
     * Reports the outcome of acknowledging the purchase held in primary. Every response first logs
     * purchase_consume_finish with a bundle built from the code and the purchase. Exactly one
     * outcome event follows: ok for code 0, error for code 6, failed for any other code. In the
     * Play Billing library these two codes are BillingResponseCode OK and ERROR.
     */
    public void onAcknowledgePurchaseResponse(com.android.billingclient.api.BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        Purchase purchase = (Purchase) this.primary;
        Bundle bundle = GoogleBilling.createPurchaseBundle(responseCode, purchase);
        var myAnalytics = Analytics.instance;
        myAnalytics.logEventSafely(bundle, "purchase_consume_finish");
        // On success the three purchase keys are passed to logKeyValue with null values, and no
        // exception is logged.
        if (responseCode == 0) {
            myAnalytics.logEventSafely(bundle, "purchase_consume_ok");
            ImageUtils.logKeyValue("itemType", null);
            ImageUtils.logKeyValue("jsonPurchaseInfo", null);
            ImageUtils.logKeyValue("signature", null);
            return;
        }

        // Both failure branches log an exception whose message carries the numeric code and the
        // library's debug message. Code 6 and, for example, code 7 produce the same text pattern
        // and differ only in the event name.
        if (responseCode == 6) {
            myAnalytics.logEventSafely(bundle, "purchase_consume_error");
            ImageUtils.logException(new Exception(StringUtils.concatWithCode(responseCode, "Failed acknowledgePurchase(). responseCode: ", ". ")
                    .append(billingResult.getDebugMessage()).toString()));
            return;
        }
        myAnalytics.logEventSafely(bundle, "purchase_consume_failed");
        ImageUtils.logException(new Exception(StringUtils.concatWithCode(responseCode, "Failed acknowledgePurchase(). responseCode: ", ". ")
                .append(billingResult.getDebugMessage()).toString()));
    }

    /**
     * Posts the outcome to the executor held in secondary rather than acting inline. A resultCode
     * of 0 sends the typeface to the bridge through a DispatchTask of kind 14. Any other code is
     * sent, together with the bridge, through the second task, and the typeface is not read.
     */
    public void onFontRetrieved(FontResult fontResult) {
        h0_2 glThread = (h0_2) this.secondary;
        Bridge bridge = (Bridge) this.primary;
        int resultCode = fontResult.resultCode;
        if (resultCode == 0) {
            Typeface typeface = fontResult.typeface;
            glThread.execute(new DispatchTask(14, bridge, typeface));
            return;
        }
        glThread.execute(new androidx.emoji2.text.i(bridge, resultCode, 3));
    }

    /**
     * Removes the content view from its current parent. When the view has no parent, or the parent
     * is not a ViewGroup, nothing happens, so a second call is harmless.
     */
    public void detachContentView() {
        ViewParent parent = getContentView().getParent();
        ViewGroup p = null;
        if (parent instanceof ViewGroup) p = (ViewGroup) parent;
        if (p != null) {
            p.removeView(getContentView());
        }
    }

    /**
     * Writes through ensureMutableMap, so the first put after a freeze copies the frozen entries
     * into a new identity map sized for one extra entry; later puts reuse that copy.
     */
    public void putEntry(EntryKey key, Object value) {
        ensureMutableMap(1).put(key, value);
    }

    /**
     * Stores the four values in one of the card's Rects and passes each, plus the matching side of
     * the card's other Rect, to CardView.a. With left 4 and a stored left of 2, a left of 6 is
     * passed.
     */
    public void setCardPadding(int left, int top, int right, int bottom) {
        CardView cardView = (CardView) this.secondary;
        cardView.d.set(left, top, right, bottom);
        Rect padding = cardView.c;
        CardView.a(cardView, left + padding.left, top + padding.top, right + padding.right, bottom + padding.bottom);
    }

    @Override
    public void onFailure() {
        ImageUtils.logDebug("MainActivity.checkLoggedin().onFailure()");
        String tag = MainActivity.TAG;
        // Both login callbacks write loginCheckTime only while it is still 0, so whichever result
        // arrives first fixes the time; a failure records -1 as the result.
        if (MyApplication.loginCheckTime == 0L) {
            MyApplication.loginCheckTime = SystemClock.elapsedRealtime();
            MyApplication.loginCheckResult = -1;
        }
        // Without a splash fragment the failure is recorded but no fragment is added.
        SplashFragment splashFragment = ((MainActivity) this.secondary).splashFragment;
        if (splashFragment == null) {
            return;
        }
        // Only the first failure adds the fragments.
        synchronized (splashFragment) {
            if (splashFragment.shown) {
                return;
            }
            // The shown flag is set inside the lock, so two failures arriving together cannot both
            // pass the check and add the same fragment twice.
            splashFragment.shown = true;
        }
        FragmentManager fm = (FragmentManager) this.primary;
        fm.getClass();
        FragmentTransaction transaction = fm.beginTransaction();
        // A user who has not answered the agreement yet gets it over the login screen.
        if (AppPrefs.instance.getInt((MainActivity) this.secondary, "AGREEMENT_TERMS", -1) == -1) {
            transaction.add(R.id.fragment_agreement, new AgreementFragment(), "AgreementFragment");
        }
        // All fragments go into one transaction in the order agreement, splash, loading. A missing
        // loading fragment is skipped without affecting the others.
        transaction.add(R.id.fragment_splash, splashFragment, "SplashFragment");

        LoadingFragment loadingFragment = ((MainActivity) this.secondary).loadingFragment;
        if (loadingFragment != null) {
            transaction.add(R.id.fragment_loading, loadingFragment, "LoadingFragment");
        }
        // commitAllowingStateLoss lets the transaction run even after the activity has saved its
        // state, where a plain commit would throw. The cost is that these adds may be missing if
        // that saved state is later restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * This and the other ClientStream methods below forward unchanged to the stream in primary;
     * only start adds behaviour of its own.
     */
    @Override
    public void setCompression(Compressor compressor) {
        ((ClientStream) this.primary).setCompression(compressor);
    }

    @Override
    public void request(int numMessages) {
        ((ClientStream) this.primary).request(numMessages);
    }

    @Override
    public void appendDiagnostics(DiagnosticsBuilder diagnostics) {
        ((ClientStream) this.primary).appendDiagnostics(diagnostics);
    }

    @Override
    public void onResult(Object result) {}

    @Override
    public void cancel(Status status) {
        ((ClientStream) this.primary).cancel(status);
    }

    @Override
    public void flush() {
        ((ClientStream) this.primary).flush();
    }

    @Override
    public boolean isReady() {
        return ((ClientStream) this.primary).isReady();
    }

    /**
     * Creates a new BackendContext on each call from the context in the holder in primary and the
     * clock produced by the provider in secondary. The provider is asked again on every call.
     */
    @Override
    public Object get() {
        Context appContext = (Context) ((ContextHolder) this.primary).value;
        Object clock = ((ValueProvider) this.secondary).get();
        return new BackendContext(appContext, (Clock) clock);
    }

    /**
     * Reacts to the end of a substream. Kind 24 is the metrics wrapper built by start: its
     * secondary is the forwarding stream, whose secondary holds the transport metrics. It records
     * success when the status is OK and failure otherwise, then passes the close on. The default
     * kind serves one attempt of a RetryingStream and chooses between a transparent retry, a
     * scheduled retry, a further hedge, or committing this substream as the final result.
     */
    @Override
    public void closeStream(Status status, DropType rpcProgress, Metadata trailers) {
        switch (this.kind) {
            case 24:
                {
                    CallMetrics metrics = ((TrackedTransport) ((TaggedDelegate) this.secondary).secondary).metrics;
                    if (status.isOk()) {
                        ((Recorder) metrics.succeeded).record();
                    } else {
                        ((Recorder) metrics.failed).record();
                    }
                    ((ClientStreamListener) this.primary).closeStream(status, rpcProgress, trailers);
                    return;
                }
            default:
                {
                    // Starts at -1; it becomes null when the trailers carry no pushback value and
                    // the parsed number when the value parses. In the retry path any negative
                    // value means no retry.
                    Integer pushback = -1;
                    // Before any decision is taken, this substream is marked closed in the shared
                    // state and its status code is appended to the diagnostics, both under the
                    // stream lock.
                    synchronized (((RetryingStream) this.secondary).lock) {
                        RetryingStream client = (RetryingStream) this.secondary;
                        client.state = client.state.withClosed((Substream) this.primary);
                        DiagnosticsBuilder diagnostics = ((RetryingStream) this.secondary).diagnostics;
                        StatusCode statusCode = status.code;
                        diagnostics.entries.add(String.valueOf(statusCode));
                    }
                    // When the decrement lands exactly on Integer.MIN_VALUE, the close is handed
                    // to the listener executor as RetryTask 0 and none of the retry logic below
                    // runs.
                    if (((RetryingStream) this.secondary).inFlightCount.decrementAndGet() == Integer.MIN_VALUE) {
                        ((RetryingStream) this.secondary).listenerExecutor.execute(new RetryTask(this, 0));
                    } else {
                        Substream substream = (Substream) this.primary;
                        // A substream already flagged closed is not retried. It is committed, any
                        // task returned by commit runs on the call executor, and the listener is
                        // closed only when this substream is the winner.
                        if (substream.closed) {
                            RetryingStream client = (RetryingStream) this.secondary;
                            DelayedTask delayedTask = client.commit(substream);
                            if (delayedTask != null) {
                                client.callExecutor.execute(delayedTask);
                            }
                            if (((RetryingStream) this.secondary).state.winning == (Substream) this.primary) {
                                ((RetryingStream) this.secondary).closeListener(status, rpcProgress, trailers);
                            }
                        } else {
                            DropType miscarried = DropType.MISCARRIED;
                            // Because && short-circuits, the transparent-retry counter grows only
                            // on MISCARRIED closes. The 1001st such close commits this substream
                            // and, if it won, ends the call with INTERNAL wrapping the original
                            // status.
                            if (rpcProgress == miscarried && ((RetryingStream) this.secondary).transparentRetryCount.incrementAndGet() > 1000) {
                                RetryingStream client = (RetryingStream) this.secondary;
                                DelayedTask delayedTask = client.commit((Substream) this.primary);
                                if (delayedTask != null) {
                                    client.callExecutor.execute(delayedTask);
                                }
                                if (((RetryingStream) this.secondary).state.winning == (Substream) this.primary) {
                                    Status wrappedStatus = StreamUtils.withDescription(StatusCode.INTERNAL,
                                            "Too many transparent retries. Might be a bug in gRPC", status);
                                    ((RetryingStream) this.secondary).closeListener(wrappedStatus, rpcProgress, trailers);
                                }
                            } else {
                                // Retry and hedging are considered only while no substream has
                                // been committed; once a winner exists, control drops to the
                                // commit at the end.
                                if (((RetryingStream) this.secondary).state.winning == null) {
                                    int hedgeNext = 1;
                                    // && binds tighter than ||, so a MISCARRIED close always gets
                                    // a transparent retry. A REFUSED close gets one only if it is
                                    // the first to flip noMoreTransparentRetry from false to true;
                                    // later REFUSED closes fall through.
                                    if (rpcProgress == miscarried || rpcProgress == DropType.REFUSED
                                            && ((RetryingStream) this.secondary).noMoreTransparentRetry.compareAndSet(false, true)) {
                                        // Transparent retry with a fresh substream for the same attempt.
                                        Substream next = ((RetryingStream) this.secondary).createSubstream(((Substream) this.primary).attemptIndex, true, false);
                                        // A null substream means none could be created, and the
                                        // method returns without committing or closing anything.
                                        if (next == null) {
                                            return;
                                        }
                                        RetryingStream client = (RetryingStream) this.secondary;
                                        // With hedging, the new substream takes this one's place
                                        // in the state under the lock; without hedging the state
                                        // is left unchanged. Either way the new substream is
                                        // started as TaskRunner 8 on the call executor.
                                        if (client.hedging) {
                                            synchronized (client.lock) {
                                                RetryingStream owner = (RetryingStream) this.secondary;
                                                owner.state = owner.state.withReplaced((Substream) this.primary, next);
                                            }
                                        }
                                        ((RetryingStream) this.secondary).callExecutor.execute(new TaskRunner(8, this, next));
                                        return;
                                    }
                                    DropType dropped = DropType.DROPPED;
                                    RetryingStream client = (RetryingStream) this.secondary;
                                    // A DROPPED close gets no retry: hedging, if on, is frozen and
                                    // control falls to the commit below.
                                    if (rpcProgress == dropped) {
                                        if (client.hedging) {
                                            client.freezeHedging();
                                        }
                                    } else {
                                        // Any other close ends transparent retries for the whole
                                        // call before the policy is consulted.
                                        client.noMoreTransparentRetry.set(true);
                                        RetryingStream owner = (RetryingStream) this.secondary;
                                        if (owner.hedging) {
                                            // Trailers without the pushback key yield null, so the
                                            // decision then rests on the status code alone.
                                            String pushbackValue = (String) trailers.get(RetryingStream.RETRY_PUSHBACK_KEY);
                                            if (pushbackValue != null) {
                                                try {
                                                    pushback = Integer.valueOf(pushbackValue);
                                                } catch (NumberFormatException e) {
                                                    // An unparsable value keeps the default of -1.
                                                }
                                            } else {
                                                pushback = null;
                                            }
                                            RetryingStream hedged = (RetryingStream) this.secondary;
                                            // A failure counts against the throttle only when the
                                            // code is in the hedging policy's non-fatal set or the
                                            // pushback is negative. The call is throttled when
                                            // onQualifiedFailure returns false.
                                            boolean statusSupported = hedged.hedgingPolicy.nonFatalCodes.contains(status.code);
                                            boolean throttled;
                                            if (hedged.throttle != null && (statusSupported || pushback != null && pushback.intValue() < 0)) {
                                                throttled = !hedged.throttle.onQualifiedFailure();
                                            } else {
                                                throttled = false;
                                            }
                                            // A positive pushback after a non-fatal, unthrottled
                                            // failure is lowered to 0 before applyPushback; for
                                            // example, a header of 500 is applied as 0.
                                            if (statusSupported && !throttled && !status.isOk() && pushback != null && pushback.intValue() > 0) {
                                                pushback = 0;
                                            }
                                            // A fatal code or a throttled call stops further
                                            // hedges, and applyPushback is then skipped.
                                            if (!statusSupported || throttled) {
                                                hedgeNext = 0;
                                            }
                                            if (hedgeNext != 0) {
                                                RetryingStream.applyPushback((RetryingStream) this.secondary, pushback);
                                            }
                                            // This substream leaves the state under the lock. If
                                            // hedging may continue and another hedge is pending or
                                            // still active, the method returns and leaves the
                                            // outcome to those hedges. Otherwise it falls through
                                            // and commits this substream.
                                            synchronized (((RetryingStream) this.secondary).lock) {
                                                RetryingStream locked = (RetryingStream) this.secondary;
                                                locked.state = locked.state.withRemoved((Substream) this.primary);
                                                if (hedgeNext != 0) {
                                                    RetryingStream current = (RetryingStream) this.secondary;
                                                    if (current.hasPendingHedging(current.state) || !((RetryingStream) this.secondary).state.activeHedges.isEmpty()) {
                                                        return;
                                                    }
                                                }
                                            }
                                        } else {
                                            RetryPolicy policy = owner.retryPolicy;
                                            long backoffNanos = 0L;
                                            RetryDecision retryDecision;
                                            // Without a retry policy the decision is never to
                                            // retry.
                                            if (policy == null) {
                                                retryDecision = new RetryDecision(false, 0L);
                                            } else {
                                                // The code must be listed as retryable in the
                                                // policy; throttling is counted the same way as in
                                                // the hedging branch.
                                                boolean statusSupported = policy.retryableCodes.contains(status.code);
                                                String pushbackValue = (String) trailers.get(RetryingStream.RETRY_PUSHBACK_KEY);
                                                if (pushbackValue != null) {
                                                    try {
                                                        pushback = Integer.valueOf(pushbackValue);
                                                    } catch (NumberFormatException e) {
                                                        // An unparsable value keeps the default of -1.
                                                    }
                                                } else {
                                                    pushback = null;
                                                }
                                                boolean throttled = owner.throttle != null
                                                        && (statusSupported || pushback != null && pushback.intValue() < 0)
                                                        ? !owner.throttle.onQualifiedFailure() : false;
                                                boolean shouldRetry;
                                                // With maxAttempts 3, attemptIndex 0 and 1 may retry
                                                // because 3 > 1 and 3 > 2. attemptIndex 2 may not,
                                                // because 3 > 3 is false.
                                                if (owner.retryPolicy.maxAttempts > ((Substream) this.primary).attemptIndex + 1 && !throttled) {
                                                    if (pushback == null) {
                                                        if (!statusSupported) {
                                                            shouldRetry = false;
                                                        } else {
                                                            // Without pushback, the delay is the current backoff
                                                            // times a random factor: in [0.4, 1.2) with jitter
                                                            // on, in [0, 1) with it off. With nextBackoffNanos
                                                            // at 1,000,000,000, a jittered delay lies between
                                                            // 0.4 and 1.2 seconds.
                                                            long nextBackoff = owner.nextBackoffNanos;
                                                            Random random = RetryingStream.RANDOM;
                                                            backoffNanos = (long) (nextBackoff * (RetryingStream.USE_JITTER ? random.nextDouble() * 0.8 + 0.4
                                                                    : random.nextDouble()));
                                                            double currentBackoff = owner.nextBackoffNanos;
                                                            RetryPolicy ownerPolicy = owner.retryPolicy;
                                                            // The next backoff grows by the multiplier and is
                                                            // capped. With multiplier 2 and a cap of 3 s, 1 s
                                                            // becomes 2 s, then 3 s rather than 4 s.
                                                            owner.nextBackoffNanos = Math.min((long) (currentBackoff * ownerPolicy.backoffMultiplier), ownerPolicy.maxBackoffNanos);
                                                            shouldRetry = true;
                                                        }
                                                    } else if (pushback.intValue() < 0) {
                                                        // A negative pushback, including the -1 left by an
                                                        // unparsable header, means the server asked for no
                                                        // retry.
                                                        shouldRetry = false;
                                                    } else {
                                                        // A non-negative pushback sets the delay exactly;
                                                        // for example, 250 becomes 250,000,000 ns. It also
                                                        // resets the backoff to its initial value, so the
                                                        // next computed backoff starts over.
                                                        backoffNanos = TimeUnit.MILLISECONDS.toNanos(pushback.intValue());
                                                        owner.nextBackoffNanos = owner.retryPolicy.initialBackoffNanos;
                                                        shouldRetry = true;
                                                    }
                                                } else {
                                                    shouldRetry = false;
                                                }
                                                retryDecision = new RetryDecision(shouldRetry, backoffNanos);
                                            }
                                            if (retryDecision.shouldRetry) {
                                                // The retry uses the next attempt index. If no
                                                // substream can be created, the method returns
                                                // without committing.
                                                Substream next = ((RetryingStream) this.secondary).createSubstream(((Substream) this.primary).attemptIndex + 1, false, false);
                                                if (next == null) {
                                                    return;
                                                }
                                                RetryingStream scheduling;
                                                FutureHolder holder;
                                                // The FutureHolder is created and stored as
                                                // scheduledRetry while the stream lock is held. Its
                                                // future is attached only after schedule returns,
                                                // outside the lock. The ScheduledTask receives this
                                                // listener, the holder and the new substream.
                                                synchronized (((RetryingStream) this.secondary).lock) {
                                                    scheduling = (RetryingStream) this.secondary;
                                                    holder = new FutureHolder(scheduling.lock);
                                                    scheduling.scheduledRetry = holder;
                                                }
                                                holder.setFuture(scheduling.scheduler.schedule(new ScheduledTask(this, holder, next, 24, false), retryDecision.backoffNanos,
                                                        TimeUnit.NANOSECONDS));
                                                return;
                                            }
                                        }
                                    }
                                }
                                // Every path that neither retries nor hedges ends here. This
                                // substream is committed, and the returned task, if any, runs on
                                // the call executor. The listener is closed only if this substream
                                // is the winner, so a losing substream closes silently.
                                RetryingStream client = (RetryingStream) this.secondary;
                                DelayedTask delayedTask = client.commit((Substream) this.primary);
                                if (delayedTask != null) {
                                    client.callExecutor.execute(delayedTask);
                                }
                                if (((RetryingStream) this.secondary).state.winning == (Substream) this.primary) {
                                    ((RetryingStream) this.secondary).closeListener(status, rpcProgress, trailers);
                                }
                            }
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void writeMessage(MessageInputStream operation) {
        ((ClientStream) this.primary).writeMessage(operation);
    }

    @Override
    public void halfClose() {
        ((ClientStream) this.primary).halfClose();
    }

    @Override
    public void onCheckLogin(Object username, Object password) {
        String uname = (String) username;
        String pwd = (String) password;
        String tag = MainActivity.TAG;
        // The first login result of the process is timed here with result 1, unless a result was
        // already recorded.
        if (MyApplication.loginCheckTime == 0L) {
            MyApplication.loginCheckTime = SystemClock.elapsedRealtime();
            MyApplication.loginCheckResult = 1;
        }
        // Under the activity's lock, a missing webView sets startPending; if a webView is present,
        // the flag is left as it is. The DeferredCall of kind 14 is then posted to the main thread
        // in every case.
        synchronized ((MainActivity) this.secondary) {
            MainActivity activity = (MainActivity) this.secondary;
            if (activity.webView == null) {
                activity.startPending = true;
            }
        }
        MyApplication.runOnMainThread(new DeferredCall(this, 14));
    }

    @Override
    public void onReady() {
        // Kind 24 forwards at once. The retry listener forwards only when the RetryingStream
        // reports ready, and does so as RetryTask 1 on the listener executor.
        switch (this.kind) {
            case 24:
                ((ClientStreamListener) this.primary).onReady();
                return;
            default:
                {
                    RetryingStream client = (RetryingStream) this.secondary;
                    if (client.isReady()) {
                        client.listenerExecutor.execute(new RetryTask(this, 1));
                    }
                    return;
                }
        }
    }

    @Override
    public void onMessages(MessageProducer producer) {
        switch (this.kind) {
            case 24:
                ((ClientStreamListener) this.primary).onMessages(producer);
                return;
            default:
                {
                    StreamState state = ((RetryingStream) this.secondary).state;
                    // Messages require a committed winner, checked through Preconditions. A losing
                    // substream's messages are pulled from the producer and closed one by one
                    // until next returns null. Only the winner's producer is passed on, as
                    // TaskRunner 9 on the listener executor.
                    Preconditions.checkState(state.winning != null, "Headers should be received prior to messages.");
                    if (state.winning != (Substream) this.primary) {
                        // Messages of a substream that is not the winner are drained and closed.
                        while (true) {
                            InputStream stream = producer.next();
                            if (stream == null) {
                                return;
                            }
                            StreamUtils.closeQuietly(stream);
                        }
                    }
                    ((RetryingStream) this.secondary).listenerExecutor.execute(new TaskRunner(9, this, producer));
                    return;
                }
        }
    }

    @Override
    public void setMaxInbound(int maxInboundMessageSize) {
        ((ClientStream) this.primary).setMaxInbound(maxInboundMessageSize);
    }

    @Override
    public void setMaxOutbound(int maxOutboundMessageSize) {
        ((ClientStream) this.primary).setMaxOutbound(maxOutboundMessageSize);
    }

    @Override
    public void onComplete(Task task) {
        // Both kinds drop the completion source in secondary from a pending set under that set's
        // lock: kind 14 from PendingTasks via unregisterListener, every other kind from the
        // PendingCalls in primary. The task itself is ignored, so a failed or cancelled task is
        // removed the same way as a successful one.
        switch (this.kind) {
            case 14:
                unregisterListener(task);
                return;
            default:
                {
                    PendingCalls calls = (PendingCalls) this.primary;
                    TaskCompletionSource source = (TaskCompletionSource) this.secondary;
                    synchronized (calls.lock) {
                        calls.pending.remove(source);
                        return;
                    }
                }
        }
    }

    @Override
    public void start(ClientStreamListener listener) {
        // Counts the start and marks the time on the transport metrics. It then starts the
        // delegate stream with a kind-24 wrapper whose secondary is this stream and whose primary
        // is the caller's listener. That wrapper's closeStream later records success or failure on
        // the same metrics object.
        CallMetrics metrics = ((TrackedTransport) this.secondary).metrics;
        ((Recorder) metrics.started).record();
        ((TimeRecorder) metrics.clock).mark();
        TaggedDelegate wrapper = new TaggedDelegate(24, this, listener);
        ((ClientStream) this.primary).start(wrapper);
    }

    @Override
    public void setDecompressor(Decompressor decompressor) {
        ((ClientStream) this.primary).setDecompressor(decompressor);
    }

    @Override
    public void setDeadline(Deadline deadline) {
        ((ClientStream) this.primary).setDeadline(deadline);
    }

    @Override
    public void onMetadata(Metadata headers) {
        switch (this.kind) {
            case 24:
                ((ClientStreamListener) this.primary).onMetadata(headers);
                return;
            default:
                {
                    // Retried attempts replace any previous-attempts header with their own index,
                    // so attemptIndex 2 leaves exactly one value, "2". The first attempt, index 0,
                    // leaves the headers untouched.
                    if (((Substream) this.primary).attemptIndex > 0) {
                        MetadataKey attemptsKey = RetryingStream.PREVIOUS_ATTEMPTS_KEY;
                        headers.discardAll(attemptsKey);
                        headers.put(attemptsKey, String.valueOf(((Substream) this.primary).attemptIndex));
                    }
                    RetryingStream client = (RetryingStream) this.secondary;
                    Substream substream = (Substream) this.primary;
                    MetadataKey attemptsKey = RetryingStream.PREVIOUS_ATTEMPTS_KEY;
                    // Receiving headers commits this substream; the task returned by commit, if
                    // any, runs on the call executor.
                    DelayedTask delayedTask = client.commit(substream);
                    if (delayedTask != null) {
                        client.callExecutor.execute(delayedTask);
                    }
                    // Only the winner refills the throttle and passes the headers on, as
                    // TaskRunner 7.
                    if (((RetryingStream) this.secondary).state.winning == (Substream) this.primary) {
                        Throttle throttle = ((RetryingStream) this.secondary).throttle;
                        if (throttle != null) {
                            // Give a token back to the throttle, capped at its maximum.
                            AtomicInteger tokens = throttle.tokenCount;
                            int oldToken;
                            int maxTokens;
                            // The loop retries until it either sees the count already at maxTokens
                            // or adds tokenRatio with no concurrent change in between. With 9
                            // tokens, a ratio of 2 and a max of 10, the count becomes 10, not 11.
                            do {
                                oldToken = tokens.get();
                                maxTokens = throttle.maxTokens;
                            } while (oldToken != maxTokens && !tokens.compareAndSet(oldToken, Math.min(throttle.tokenRatio + oldToken, maxTokens)));
                        }
                        ((RetryingStream) this.secondary).listenerExecutor.execute(new TaskRunner(7, this, headers));
                    }
                    return;
                }
        }
    }

    @Override
    public void execute(io.realm.Realm realm) {
        // Runs inside a Realm transaction and deletes every Message whose _id equals the string in
        // primary. When none match, the result set is empty and nothing is removed.
        String id = (String) this.primary;
        RealmQuery query = realm.where(Message.class);
        query.equalTo("_id", id);
        query.findAll().deleteAllFromRealm();
    }

    @Override
    public Task then(Object result) {
        // Receives whether unsent crash reports should be sent. False deletes the session files,
        // empties the report directories, completes unsentReportsHandled and returns an already
        // finished task. True completes the source held by the data-collection arbiter and chains
        // a TaggedContinuation of kind 26 onto the task in primary, run on the background worker's
        // executor.
        Boolean enabled = (Boolean) result;
        CrashReportController controller = (CrashReportController) this.secondary;
        if (!enabled) {
            Log.isLoggable("FirebaseCrashlytics", 2);
            FileStore fileStore = controller.fileStore;
            NameFilter filter = CrashReportController.SESSION_FILE_FILTER;
            // Only files accepted by SESSION_FILE_FILTER are deleted from the sessions directory;
            // the three report directories below are emptied without a filter.
            for (File file : (List<File>) FileStore.safeList(((File) fileStore.sessionsDir).listFiles(filter))) {
                file.delete();
            }
            FileStore reportFiles = ((ReportStore) controller.reportingCoordinator.persistence).fileStore;
            ReportStore.deleteFiles(FileStore.safeList(((File) reportFiles.reportsDir).listFiles()));
            ReportStore.deleteFiles(FileStore.safeList(((File) reportFiles.priorityReportsDir).listFiles()));
            ReportStore.deleteFiles(FileStore.safeList(((File) reportFiles.nativeReportsDir).listFiles()));
            controller.unsentReportsHandled.trySetResult(null);
            return Tasks.forResult(null);
        }
        Log.isLoggable("FirebaseCrashlytics", 3);
        boolean booleanValue = enabled;
        io.realm.v_2 arbiter = controller.dataCollectionArbiter;
        if (booleanValue) {
            ((TaskCompletionSource) arbiter.w).trySetResult(null);
            return ((Task) this.primary).onSuccessTask(controller.backgroundWorker.executor, new TaggedContinuation(this, 26));
        }
        ErrorUtils.raise("An invalid data collection token was used.");
        return null;
    }

    @Override
    public String toString() {
        // Kind 17 prints both insets as Bounds{lower=... upper=...}. Kind 20 returns primary as it
        // is, so primary must hold a String. Kinds 24 and 25 name their delegate, and all other
        // kinds use Object.toString.
        switch (this.kind) {
            case 17:
                return "Bounds{lower=" + (Insets) this.primary + " upper=" + (Insets) this.secondary + "}";
            case 20:
                return (String) this.primary;
            case 24:
                {
                    ToStringHelper helper = Preconditions.toStringHelper(this);
                    helper.add((ClientStreamListener) this.primary, "delegate");
                    return helper.toString();
                }
            case 25:
                {
                    ToStringHelper helper = Preconditions.toStringHelper(this);
                    helper.add((ClientStream) this.primary, "delegate");
                    return helper.toString();
                }
            default:
                return super.toString();
        }
    }

    @Override
    public void onStreamEnd() {
        ((ClientStream) this.primary).onStreamEnd();
    }

    /**
     * Kind 18 keeps one of two forms: a FrozenMap in primary with secondary null, or a mutable
     * IdentityHashMap in secondary with primary null. Freezing wraps the mutable map and drops the
     * reference to it, so a later write through ensureMutableMap builds a new copy. A map that is
     * already frozen is returned unchanged.
     */
    public FrozenMap toImmutableMap() {
        if ((IdentityHashMap) this.secondary != null) {
            this.primary = new FrozenMap((IdentityHashMap) this.secondary);
            this.secondary = null;
        }
        return (FrozenMap) this.primary;
    }

    /**
     * The cancelled flag is set before the scheduled future is cancelled. cancel(false) stops a
     * task that has not started but does not interrupt one already running.
     */
    public void cancelTask() {
        ((CancellableFuture) this.primary).cancelled = true;
        ((ScheduledFuture) this.secondary).cancel(false);
    }

    /**
     * Adds the view from the LazyView to the root view above the activity's content. If that root
     * is not a ViewGroup, the view is not attached.
     */
    public void attachContentView() {
        View rootView = ((ViewGroup) ((MainActivity) this.primary).findViewById(android.R.id.content)).getRootView();
        ViewGroup group = null;
        if (rootView instanceof ViewGroup) group = (ViewGroup) rootView;
        if (group != null) {
            group.addView((ViewGroup) ((LazyView) this.secondary).getValue());
        }
    }

    /**
     * On first use, switches to the mutable form by copying the frozen entries into a new
     * IdentityHashMap sized for them plus expectedSize; 3 entries and expectedSize 1 give a size
     * hint of 4. Keys compare by identity, so two equal but distinct keys are stored separately. A
     * map that is already mutable is returned without copying.
     */
    public IdentityHashMap ensureMutableMap(int expectedSize) {
        if ((IdentityHashMap) this.secondary == null) {
            IdentityHashMap mutableMap = new IdentityHashMap<>(((FrozenMap) this.primary).map.size() + expectedSize);
            this.secondary = mutableMap;
            mutableMap.putAll(((FrozenMap) this.primary).map);
            this.primary = null;
        }
        return (IdentityHashMap) this.secondary;
    }

    /**
     * Maps a backend name to a factory class through meta-data on the TransportBackendDiscovery
     * service, then instantiates that class with its no-argument constructor. The name table is
     * read once and cached in secondary, even when empty, so later calls skip the package lookup.
     * An unknown name or any reflection failure returns null.
     */
    public CctBackendFactory createBackendFactory(String backendName) {
        if ((Map) this.secondary == null) {
            Context ctx = (Context) this.primary;
            Bundle metadata;
            try {
                PackageManager pm = ctx.getPackageManager();
                if (pm != null) {
                    Class<?> cls = TransportBackendDiscovery.class;
                    ComponentName componentName = new ComponentName(ctx, cls);
                    // 128 is PackageManager.GET_META_DATA; without it, metaData would not be
                    // filled in.
                    ServiceInfo serviceInfo = pm.getServiceInfo(componentName, 128);
                    metadata = serviceInfo != null ? serviceInfo.metaData : null;
                } else {
                    metadata = null;
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A component that cannot be found leaves metadata null, which yields the empty
                // table.
                metadata = null;
            }

            Map map;
            if (metadata == null) {
                map = Collections.EMPTY_MAP;
            } else {
                // Meta-data entries "backend:<class>" list the backend names that class serves.
                HashMap<String, String> built = new HashMap<String, String>();
                Iterator it = metadata.keySet().iterator();
                while (it.hasNext()) {
                    String key = (String) it.next();
                    Object val = metadata.get(key);
                    if (!(val instanceof String) || !key.startsWith("backend:")) {
                        continue;
                    }
                    // Values are split on commas, each part trimmed, and blanks dropped;
                    // substring(8) removes the eight-character prefix. A key backend:p.Impl with
                    // value " a, ,b" maps a and b to p.Impl. A name listed under two keys keeps
                    // whichever key the loop reaches last.
                    String[] parts = ((String) val).split(",", -1);
                    int length = parts.length;
                    int i = 0;
                    while (i < length) {
                        String backend = parts[i].trim();
                        if (!backend.isEmpty()) {
                            built.put(backend, key.substring(8));
                        }
                        i++;
                    }
                }
                map = built;
            }
            this.secondary = map;
        }
        Map map2 = (Map) this.secondary;
        String clsName = (String) map2.get(backendName);
        if (clsName == null) {
            return null;
        }
        // Every caught failure leaves fac null, so the method returns null for it.
        CctBackendFactory fac = null;
        try {
            return (CctBackendFactory) Class.forName(clsName)
                    .asSubclass(CctBackendFactory.class)
                    .getDeclaredConstructor(null)
                    .newInstance(null);
        } catch (ClassNotFoundException e) {
            new StringBuilder("Class ").append(clsName).append(" is not found.");
        } catch (IllegalAccessException e2) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not instantiate ");
            sb.append(clsName);
            sb.append(".");
        } catch (InstantiationException e3) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not instantiate ");
            sb.append(clsName);
            sb.append(".");
        } catch (NoSuchMethodException e4) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not instantiate ");
            sb.append(clsName);
        } catch (InvocationTargetException e5) {
            StringBuilder sb = new StringBuilder();
            sb.append("Could not instantiate ");
            sb.append(clsName);
        }
        return fac;
    }

    @Override
    public ConnectionResult connect(String audience) {
        // Starts a new ConnectionThread on each call and reports SUCCESS at once; the result of
        // the thread's work is not reflected in the return value.
        new ConnectionThread((ConnectionSource) this.primary, (Context) this.secondary, audience).start();
        return ConnectionResult.SUCCESS;
    }

    /**
     * Stores both objects in the order given; the boolean only separates this signature from the
     * three-argument one, which swaps them.
     */
    public TaggedDelegate(int kind, Object primary, Object secondary, boolean unused) {
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    public TaggedDelegate(ResultCallback callback) {
        // Kind 9 pairs the callback with a Handler, created here, on the main looper, so work
        // posted through it runs on the main thread.
        this.kind = 9;
        this.secondary = new Handler(Looper.getMainLooper());
        this.primary = callback;
    }

    // Note the order: the first object goes to secondary, the second to primary.
    public TaggedDelegate(int kind, Object secondary, Object primary) {
        this.kind = kind;
        this.secondary = secondary;
        this.primary = primary;
    }

    public TaggedDelegate(Config config) {
        // Kind 8 copies both maps from the config, so later changes on either side do not reach
        // the other.
        this.kind = 8;
        this.primary = new HashMap<>(config.primaryMap);
        this.secondary = new HashMap<>(config.secondaryMap);
    }

    public TaggedDelegate(Status status, Object value) {
        this.kind = 19;
        // Kind 19 checks the status through Preconditions before storing it; the value is stored
        // without a check.
        Preconditions.checkNotNull(status, "status");
        this.primary = status;
        this.secondary = value;
    }

    public TaggedDelegate(Context context) {
        // Kind 12 starts with no backend table; createBackendFactory fills secondary on first use.
        this.kind = 12;
        this.secondary = null;
        this.primary = context;
    }

    public TaggedDelegate(MainActivity activity) {
        // Kind 6 places in a LazyView a ViewFactory that refers back to this instance, so the
        // content view is taken from the LazyView rather than built here.
        this.kind = 6;
        this.primary = activity;
        ViewFactory factory = new ViewFactory(this, 6);
        this.secondary = new LazyView(factory);
    }

    public TaggedDelegate(FrozenMap map) {
        // Kind 18 starts in the frozen form, with no mutable copy.
        this.kind = 18;
        this.primary = map;
    }

    public TaggedDelegate(CancellableFuture future, ScheduledFuture scheduledFuture) {
        this.kind = 21;
        this.primary = future;
        // Kind 21 checks the scheduled future through Preconditions; the cancellable future is
        // stored without a check.
        Preconditions.checkNotNull(scheduledFuture, "future");
        this.secondary = scheduledFuture;
    }

    public TaggedDelegate(CardView cardView) {
        // Kind 10 keeps only the card, in secondary; primary stays null.
        this.kind = 10;
        this.secondary = cardView;
    }
}
