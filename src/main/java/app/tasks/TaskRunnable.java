/*
 * Packs one unit of deferred work into a Runnable. An integer type picks a branch in run(), and
 * target, arg1 and arg2 carry that branch's receiver and arguments, cast back to their real
 * classes only when the task runs. Types 4, 5, 15 and 23 go to private helpers, and the other
 * types work inline. Type 5 builds a session, starts its future and adds a type 4 TaskRunnable as
 * that future's listener, so the start and the end of a session both pass through this class and
 * the registry's lock. The fields are final, so a task's inputs are fixed when it is created.
 */
package app.tasks;

import logging.LogHelper;

import billing.ProductDetailsCallback;
import com.android.billingclient.api.ProductDetails;
import core.SessionTask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;
import androidx.emoji2.text.g_2;
import androidx.fragment.app.i;
import androidx.fragment.app.n_2;

import app.worker.CoroutineTask;
import app.worker.PendingSession;
import app.worker.PendingTask;
import app.worker.SessionListener;
import sessions.SessionLookup;
import app.worker.SessionRecord;
import app.worker.SessionRegistry;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.perf.session.SessionManager;
import com.linklemobile.linkle.R;

import app.bridge.CaptureRequest;
import app.bridge.FcmRequest;
import app.bridge.FilterListener;
import app.bridge.ImageUtils;
import shared.ResponseCallback;
import shared.TaskScheduler;

import render.gl.IntStringConsumer;
import consumers.ValueHolder;

import analytics.EventLogger;
import analytics.EventLoggerImpl;

import auth.BundleDispatcher;
import auth.LoginHandler;
import auth.RequestData;

import binding.BinderWrapper;

import callbacks.CallbackInvoker;

import config.ConfigSnapshot;

import app.chat.core.CrashContext;
import crash.KeyValueReporter;

import emoji.FontLoaderTask;

import errors.FailureInfo;
import errors.RequestException;
import errors.ServiceException;

import events.EventBuilder;
import events.EventMessage;
import events.EventParams;
import events.MessageBuilder;
import events.ReportBuilder;
import events.ResultCallback;

import executors.SerialExecutor;

import inject.ServiceProvider;

import helpers.StringUtils;

import personalization.ExperimentHolder;

import model.EventPayload;
import model.SessionKey;
import model.SessionResult;

import meta.SessionInfo;

import app.render.CameraSwitchListener;
import app.render.FilterSession;
import app.render.PeerConnectionSession;

import storage.KeyValueStore;

import support.ActivityUtils;

import transport.EventSender;

import util.SessionUtils;

import java.util.Objects;

import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ThreadPoolExecutor;

import appdata.Futures;

import org.json.JSONObject;
import org.webrtc.EglRenderer;
import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;
import org.webrtc.VideoFileRenderer;
import org.webrtc.VideoFrame;

import dispatch.CoroutineScopeHolder;
import dispatch.Dispatchers;
import dispatch.MainDispatcher;

import app.bridge.CallbackDispatcher;
import ui.CallbackRunnable;
import ui.GoogleBilling;
import ui.UiTask;

import vixr.bermuda.MainActivity;
import vixr.bermuda.MyApplication;

import futures.PendingFuture;

public final class TaskRunnable implements Runnable {
    /**
     * Branch selector for run(). Values 0 through 23 have their own cases. Any other value,
     * including a negative one, runs the default branch, which casts target to MainActivity.
     */
    public final int type;
    /**
     * Receiver of the work. Its expected class depends on type, for example SessionRegistry for 4,
     * SessionTask for 5 and EventSender for 6 to 8.
     */
    public final Object target;
    /**
     * First argument of the branch. Its meaning and class change with type, and the cast happens
     * only inside run().
     */
    public final Object arg1;
    /**
     * Second argument of the branch. Some branches, such as 9, never read it, and type 23 keeps a
     * product list here.
     */
    public final Object arg2;

    /**
     * Billing-result constructor. It always builds a type 23 task, so run() reaches refreshList
     * with the callback as target, the billing manager as arg1 and the product list as arg2.
     */
    public TaskRunnable(
ProductDetailsCallback rotation,
GoogleBilling billingClient, List billingResult) {
        this.type = 23;
        this.target = rotation;
        this.arg1 = billingClient;
        this.arg2 = (AbstractCollection) billingResult;
    }
    /**
     * Type 4 runs as the completion listener of a session future. It reads the future's Boolean
     * outcome, clears the registry entry only if that entry still points at this PendingTask, and
     * then notifies every SessionListener, all under the registry lock.
     */
    private final void dispatchResult() {
boolean result;
SessionRegistry sessionRegistry = (SessionRegistry)this.target;
PendingFuture pendingFuture = (PendingFuture)this.arg1;
PendingTask pendingTask = (PendingTask)this.arg2;
sessionRegistry.getClass();
        try {
    result = (Boolean)pendingFuture.future.get();
}
catch (final InterruptedException | ExecutionException unused) {
    // An interrupted or failed future is reported as true, so listeners receive the same value
    // they would get for a true result.
    result = true;
}
synchronized (sessionRegistry.lock) {
    final SessionKey key = SessionUtils.keyOf(pendingTask.descriptor);
    final String id = key.id;
    // Identity check: if a newer task has been stored under the same id in the meantime, it stays
    // in place and only the listeners hear about this one.
    if (sessionRegistry.findTask(id) == pendingTask) {
        sessionRegistry.removeTask(id);
    }
    LogHelper.get().getClass();
    final ArrayList listeners = sessionRegistry.listeners;
    // Listeners are called while the registry lock is held, so a slow listener holds up every
    // other thread that needs that lock.
    for (int size = listeners.size(), i = 0; i < size; ++i) {
        ((SessionListener) listeners.get(i)).onSessionFinished(key, result);
    }
}
}

/**
 * Type 5 looks up the stored session for the record's id inside a database transaction. Then,
 * under the registry lock, it either adds the record to an active session of the same generation,
 * rejects a stale generation, or creates, starts and registers a new PendingSession.
 */
private final void startSessionRequest() {
SessionTask sessionTask = (SessionTask)this.target;
SessionRecord sessionRecord = (SessionRecord)this.arg1;
SessionInfo sessionInfo = (SessionInfo)this.arg2;
SessionRegistry sessionEvent = (SessionRegistry) sessionTask.registry;
sessionEvent.getClass();
SessionKey key = sessionRecord.key;
String appId = key.id;

// One list object is passed both to the lookup and later to the PendingSession, so the two share
// the same list.
ArrayList list = new ArrayList(1);
SessionLookup lookup = new SessionLookup(0, sessionEvent, list, appId);

Object extra = sessionEvent.database.runInTransaction(lookup);

SessionResult session = (SessionResult) extra;
// No stored session exists for this id, so the key is rejected and nothing is registered.
if (session == null) {
   LogHelper logger = LogHelper.get();
   key.toString();
   logger.getClass();

   sessionEvent.reject(key);
   return;
}

synchronized (sessionEvent.lock) {
   Set set;
   // A session is already running for this id. The record joins it only if its generation equals
   // the generation of the first record in the set. For example, running generation 3 and incoming
   // generation 3 is added, while incoming generation 4 is rejected. Either way no new session is
   // created.
   if (sessionEvent.isActive(appId)) {
      set = (Set) sessionEvent.records.get(appId);
      SessionRecord val = (SessionRecord) set.iterator().next();
      if (val.key.generation == key.generation) {
         set.add(sessionRecord);
         LogHelper logger = LogHelper.get();
         key.toString();
         logger.getClass();
      } else {
         sessionEvent.reject(key);
      }
      return;
   }
   // With no active session, the key must match the stored session's generation. For example,
   // stored 5 and key 4 is rejected.
   if (session.generation != key.generation) {
      sessionEvent.reject(key);
      return;
   }
   PendingSession pendingSession =
         new PendingSession(
               sessionEvent.context,
               sessionEvent.config,
               sessionEvent.taskExecutor,
               sessionEvent,
               sessionEvent.database,
               session,
               list);
   // A null SessionInfo leaves the PendingSession's own sessionInfo value as it was.
   if (sessionInfo != null) {
      pendingSession.sessionInfo = sessionInfo;
   }
   PendingTask task = new PendingTask(pendingSession);

   CoroutineScopeHolder scopeHolder = (CoroutineScopeHolder) task.runtime.scope;
   MainDispatcher dispatcher = Dispatchers.main();
   scopeHolder.getClass();
   // The future runs a CoroutineTask for this task on the task's scope combined with the main
   // dispatcher.
   PendingFuture future = android.support.v4.media.session.a_2.q(
         Futures.combine(scopeHolder, dispatcher), new CoroutineTask(task, 1));

   // Completion goes to a type 4 TaskRunnable on the registry's serial executor, which later calls
   // dispatchResult with this same future and task.
   future.future.addListener(
         new TaskRunnable(4, sessionEvent, future, task),
         (SerialExecutor) sessionEvent.taskExecutor.serialExecutor);
   // Both maps are filled before the lock is released, so no other thread that takes this lock can
   // see the task without its record set.
   sessionEvent.tasks.put(appId, task);
   set = new HashSet(1);
   sessionEvent.records.put(appId, set);
   set.add(sessionRecord);
}
LogHelper logger = LogHelper.get();
key.toString();
logger.getClass();
}

   /**
    * Type 15 logs a personalization assignment for key str. It does nothing when no logger is
    * available, when the metadata or values JSON is empty, when str has no metadata object, or
    * when choiceId is empty.
    */
   private void logPersonalizationAssignment() {
      ExperimentHolder experimentHolder = (ExperimentHolder) this.target;
      String str = (String) this.arg1;
      ConfigSnapshot configSnapshotClient = (ConfigSnapshot) this.arg2;
      BinderWrapper binderWrapper = experimentHolder.binder;
      EventLogger eventLogger = (EventLogger) ((ServiceProvider) binderWrapper.loggerProvider).get();

      if (eventLogger != null) {
         JSONObject metadata = configSnapshotClient.metadata;
         if (metadata.length() >= 1) {
            JSONObject values = configSnapshotClient.values;
            if (values.length() >= 1) {
               JSONObject assignment = metadata.optJSONObject(str);
               if (assignment != null) {
                  String choiceId = assignment.optString("choiceId");
                  if (!choiceId.isEmpty()) {
                     // The check and the update share one lock on the assignments map, so a repeat
                     // of the same key and choice is logged once. For example, stored "c1" with
                     // new "c1" returns early, while new "c2" replaces it and logs again.
                     synchronized (
(Map) binderWrapper.assignments) {
                        if (choiceId.equals(((Map) binderWrapper.assignments).get(str))) {
                           return;
                        }
                        ((Map) binderWrapper.assignments).put(str, choiceId);
                     }
                     // The arm value comes from values and the other fields from the key's
                     // metadata object. A missing armIndex becomes -1, and missing strings become
                     // empty strings, which is the optString default.
                     Bundle bundle = StringUtils.bundleOf("arm_key", str);
                     bundle.putString("arm_value", values.optString(str));
                     bundle.putString("personalization_id", assignment.optString("personalizationId"));
                     bundle.putInt("arm_index", assignment.optInt("armIndex", -1));
                     bundle.putString("group", assignment.optString("group"));
                     EventLoggerImpl loggerImpl = (EventLoggerImpl) eventLogger;
                     // Two events are sent under origin fp: first the assignment details, then
                     // _fpc carrying only the choice id.
                     loggerImpl.logEvent("fp", "personalization_assignment", bundle);
                     Bundle fpcBundle = new Bundle();
                     fpcBundle.putString("_fpid", choiceId);
                     loggerImpl.logEvent("fp", "_fpc", fpcBundle);
                     return;
                  }
               }
            }
         }
      }
   }

/**
 * Type 23. For in-app products, the product map is rebuilt under the billing client's
 * lock; subscription products go to GoogleBilling.onProductDetailsLoaded. If two items share a key, the later one wins.
 */
private final void refreshList() {
    ProductDetailsCallback frameManifest = (ProductDetailsCallback)this.target;
    GoogleBilling billingClientManager = (GoogleBilling)this.arg1;
    Object obj = this.arg2;
    if (frameManifest.isInapp) {
        synchronized (billingClientManager) {
            // The map is cleared before it is refilled, so any product missing from the new list
            // is dropped.
            billingClientManager.inappProductDetails.clear();
            Iterator iterator = ((List)obj).iterator();
            while (iterator.hasNext()) {
                ProductDetails productDetail = (ProductDetails)iterator.next();
                billingClientManager.inappProductDetails.put(productDetail.getProductId(), productDetail);
            }
            // The JSON is built from the whole list, duplicates included, while the map keeps one
            // entry per product id.
            String jsonObject = GoogleBilling.productsToJson((List)obj);
            billingClientManager.inappProductsJson = jsonObject;
            // A waiting in-app callback is cleared before its post, so it is answered once. A null
            // JSON string is sent as the empty string.
            ui.JsCallback callback = billingClientManager.pendingInappCallback;
            if (callback != null) {
                billingClientManager.pendingInappCallback = null;
                app.bridge.AppContainer.instance.post(new CallbackRunnable(callback, Objects.requireNonNullElse(jsonObject, ""), 0), null);
            }
        }
    } else {
        // Subscription results are handed to the static handler without taking the manager's lock
        // here.
        GoogleBilling.onProductDetailsLoaded(billingClientManager, (List)obj);
    }
}

@Override // java.lang.Runnable
public final void run() {
    // Every case returns after its work. Any type outside 0 to 23 reaches the default branch.
    switch (this.type) {
   case 0:
      // Type 0 passes the context and the camera listener to a static on SessionManager.
      SessionManager.b((SessionManager) this.target, (Context) this.arg1, (CameraSwitchListener) this.arg2);
      return;

case 1: {
            ValueHolder valueHolder = (ValueHolder) this.target;
            int[] iArr = (int[]) this.arg1;
            IntStringConsumer intStringConsumer = (IntStringConsumer) this.arg2;
            // Type 1 calls the consumer once per int in array order, each time with the same
            // holder value. An empty array makes no calls.
            for (int i : iArr) {
                intStringConsumer.accept(i, valueHolder.value);
            }
            return;
        }
        case 2: {
            FontLoaderTask fontLoaderTask = (FontLoaderTask) this.target;
            SessionUtils loaderCallback = (SessionUtils) this.arg1;
            ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.arg2;
            try {
                // Type 2: a null config means no emoji font provider is available. The exception
                // thrown for that is caught below like any other failure.
                g_2 pair = ActivityUtils.createConfig((Context) fontLoaderTask.context);
                if (pair == null) {
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                }
                androidx.emoji2.text.q_2 metadataLoader = (androidx.emoji2.text.q_2) ((androidx.emoji2.text.j_2) pair.b);
                synchronized (metadataLoader.d) {
                    metadataLoader.f = threadPoolExecutor;
                }
((androidx.emoji2.text.j_2) pair.b).a(new androidx.emoji2.text.l_2(loaderCallback, threadPoolExecutor));
                return;
            } catch (Throwable th) {
                // On any failure, including the missing provider, the callback is told and the
                // pool is shut down. On success the pool is left running for the load.
                loaderCallback.onFailed(th);
                threadPoolExecutor.shutdown();
                return;
            }
        }
        case 3: {
            n_2 transition = (n_2) this.target;
            View view = (View) this.arg1;
            i transitionCallback = (androidx.fragment.app.h_2) this.arg2;
            // Type 3 ends the transition of the view before running the callback.
            transition.a.endViewTransition(view);
            transitionCallback.a();
            return;
        }
        case 4:
            dispatchResult();
            return;
        case 5:
            startSessionRequest();
            return;
      case 6: {
                // Types 6, 7 and 8 differ only in which part of a fresh EventMessage they fill:
                // event, params or report. The builder is then sent with the callback.
                EventSender eventSender = (EventSender) this.target;
                EventBuilder eventBuilder = (EventBuilder) this.arg1;
                ResultCallback resultCallback = (ResultCallback) this.arg2;
                MessageBuilder eventMessageBuilderNewBuilder = EventMessage.newBuilder();
                eventMessageBuilderNewBuilder.prepare();
                EventMessage.setEvent((EventMessage) eventMessageBuilderNewBuilder.instance, eventBuilder);
                eventSender.send(eventMessageBuilderNewBuilder, resultCallback);
                return;
      }
        case 7: {
                EventSender eventSender2 = (EventSender) this.target;
                EventParams eventParams = (EventParams) this.arg1;
                ResultCallback resultCallback2 = (ResultCallback) this.arg2;
                MessageBuilder eventMessageBuilderNewBuilder2 = EventMessage.newBuilder();
                eventMessageBuilderNewBuilder2.prepare();
                EventMessage.setParams((EventMessage) eventMessageBuilderNewBuilder2.instance, eventParams);
                eventSender2.send(eventMessageBuilderNewBuilder2, resultCallback2);
                return;
        }
        case 8: {
                EventSender eventSender3 = (EventSender) this.target;
                ReportBuilder probeMessageBuilder = (ReportBuilder) this.arg1;
                ResultCallback resultCallback3 = (ResultCallback) this.arg2;
                eventSender3.getClass();
                MessageBuilder eventMessageBuilderNewBuilder3 = EventMessage.newBuilder();
                eventMessageBuilderNewBuilder3.prepare();
                EventMessage.setReport((EventMessage) eventMessageBuilderNewBuilder3.instance, probeMessageBuilder);
                eventSender3.send(eventMessageBuilderNewBuilder3, resultCallback3);
                return;
        }
            case 9: {
            CallbackInvoker invoker = (CallbackInvoker) this.target;
            CaptureRequest request = (CaptureRequest) this.arg1;
            invoker.getClass();
            // Type 9 skips a null request. An exception from invoke() is logged and is not
            // rethrown out of run().
            if (request != null) {
                try {
                    request.invoke();
                } catch (Throwable th) {
                    ImageUtils.logException(th);
                    return;
                }
            }
            return;
            }
        case 10: {
            CallbackInvoker invoker2 = (CallbackInvoker) this.target;
            FilterListener listener = (FilterListener) this.arg1;
            EventPayload payload = (EventPayload) this.arg2;
            invoker2.getClass();
            // Type 10 passes the listener and the payload to the static notifier.
            CallbackInvoker.notifyListener(listener, payload);
            return;
        }
        case 11: {
            CallbackInvoker invoker3 = (CallbackInvoker) this.target;
            CaptureRequest request2 = (CaptureRequest) this.arg1;
            Object obj = this.arg2;
            invoker3.getClass();
            // Type 11 delivers arg2 as it is, so its class is whatever the caller stored.
            CallbackInvoker.deliver(request2, obj);
            return;
        }
        case 12: {
        HashMap hashMap = (HashMap) this.target;
            String str = (String) this.arg1;
            CaptureRequest responseCallback = (CaptureRequest) this.arg2;
            // Type 12 sends the FCM request with str and the header map. The response is read as
            // soon as execute() returns and is then delivered to the callback.
            FcmRequest fcmRequest = new FcmRequest("https://fcm.googleapis.com/v1/projects/YOUR_PROJECT_ID/messages:send", str, hashMap);
            fcmRequest.execute();
            String response = fcmRequest.response;
            TaskScheduler.instance.getClass();
            core.TaskRunner.deliver(responseCallback, response);
            return;
        }
        case 13: {
            FilterSession session = (FilterSession) this.target;
            ((FilterListener) this.arg1).onMessage(session, (String) this.arg2);
            return;
        }
        case 14: {
        PeerConnectionSession peerSession = (PeerConnectionSession) this.target;
            String messageType = (String) this.arg1;
            String message = (String) this.arg2;
            com.google.gson.Gson gson = peerSession.gson;
            // Type 14 ignores messages once the session is disposed or while either peer
            // connection is null. "answer" and "candidate_viewer" go to session, and "offer" and
            // "candidate_presenter" go to secondSession, each parsed from JSON with Gson.
            if (!peerSession.disposed && peerSession.session != null && peerSession.secondSession != null) {
                try {
                    switch (messageType) {
                        case "answer":
                            peerSession.session.setRemoteDescription(gson.fromJson(message, SessionDescription.class));
                            return;
                        case "candidate_presenter":
                            peerSession.secondSession.addIceCandidate(gson.fromJson(message, IceCandidate.class));
                            return;
                        case "candidate_viewer":
                            peerSession.session.addIceCandidate(gson.fromJson(message, IceCandidate.class));
                            return;
                        case "offer":
                            peerSession.secondSession.setRemoteDescription(gson.fromJson(message, SessionDescription.class));
                            return;
                        default:
                            break;
                    }
                    // This line is reached only for an unrecognised type. A null messageType makes
                    // the string switch throw, and the catch below logs that.
                    ImageUtils.logDebug("Failed onRtcMessage(). Invalid type: " + messageType + ", message: " + message);
                } catch (Throwable th) {
                    ImageUtils.logDebug("Failed onRtcMessage(). type: " + messageType + ", message: " + message);
                    ImageUtils.logException(th);
                }
            }
            return;
        }
        case 15:
             logPersonalizationAssignment();
             return;
        case 16: {
            // Type 16 runs process first. complete then receives the bundle on success, or a null
            // bundle and the exception on RequestException. Other unchecked exceptions leave
            // run().
            LoginHandler loginHandler = (LoginHandler) this.target;
            RequestData requestData = (RequestData) this.arg1;
            Bundle bundle = (Bundle) this.arg2;
            try {
                loginHandler.process(requestData, bundle);
                loginHandler.complete(requestData, bundle, null);
                return;
            } catch (RequestException e) {
                loginHandler.complete(requestData, null, e);
                return;
            }
        }
        case 17: {
         BundleDispatcher bundleDispatcher = (BundleDispatcher) this.target;
                RequestData requestData2 = (RequestData) this.arg1;
                Bundle bundle2 = (Bundle) this.arg2;
                try {
                    // Type 17: a ServiceException reports its error type, message and code, with
                    // the code turned into a string. Any other RequestException reports only its
                    // message.
                    bundleDispatcher.process(requestData2, bundle2);
                    bundleDispatcher.onSuccess(requestData2, bundle2);
                    return;
                } catch (ServiceException e) {
                    FailureInfo failure = e.failure;
                    bundleDispatcher.onFailure(requestData2, failure.errorType, failure.message(), String.valueOf(failure.errorCode));
                    return;
                } catch (RequestException e) {
                    bundleDispatcher.onFailure(requestData2, null, e.getMessage(), null);
                    return;
                }
        }
      case 18:
            // Types 18 and 19 pass the latch and the listener to EglRenderer statics.
            EglRenderer.f((EglRenderer) this.target, (CountDownLatch) this.arg1, (EglRenderer.FrameListener) this.arg2);
            return;
      case 19:
            EglRenderer.b((EglRenderer) this.target, (CountDownLatch) this.arg1, (EglRenderer.RenderListener) this.arg2);
            return;
      case 20:
		// Type 20 passes the I420 buffer and its frame to a VideoFileRenderer static.
		VideoFileRenderer.d((VideoFileRenderer) this.target, (VideoFrame.I420Buffer) this.arg1, (VideoFrame) this.arg2);
		return;
	
	case 21: {
		CrashContext crashContext = (CrashContext) this.target;
		String str = (String) this.arg1;
		String str2 = (String) this.arg2;
		KeyValueReporter reporter = crashContext.reporter;
		reporter.getClass();
		try {
			((KeyValueStore) reporter.metadata.store).put(str, str2);
		} catch (IllegalArgumentException e) {
			Context context = reporter.context;
			// Rethrow only when the app is debuggable
			if (context != null && (context.getApplicationInfo().flags & 2) != 0) {
				throw e;
			}
		}
		return; 
	}
	
	case 22: {
		FirebaseMessagingService firebaseMessagingService = (FirebaseMessagingService) this.target;
		Intent intent = (Intent) this.arg1;
		TaskCompletionSource completionSource = (TaskCompletionSource) this.arg2;
		try {
			// The finally block completes the source with null even if handling throws, so anyone
			// waiting on its task is released while the exception still leaves run().
			firebaseMessagingService.b(intent);
		} finally {
			completionSource.setResult(null);
		}
		return;
	}
case 23:
           refreshList();
           return; 
        default: {
        // Default branch: it hides the splash progress bar with GONE if one exists, slides the
        // image out only when the flag is false, and then makes the image INVISIBLE.
        MainActivity mainActivity = (MainActivity) this.target;
            Boolean bool = (Boolean) this.arg1;
            View imageView = (ImageView) this.arg2;
            try {
                View view = mainActivity.splashProgressBar;
                if (view != null) {
                    view.setVisibility(8);
                }
                if (!bool.booleanValue()) {
                    imageView.startAnimation(AnimationUtils.loadAnimation(mainActivity, R.anim.slide_out_right));
                }
                imageView.setVisibility(4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // ViewCompat mask constants serve as colors here: MEASURED_STATE_MASK is 0xFF000000,
            // opaque black, and MEASURED_SIZE_MASK is 0x00FFFFFF, fully transparent white.
            MyApplication.runOnMainThread(new UiTask(mainActivity, (int) ViewCompat.MEASURED_STATE_MASK, 4));
            mainActivity.setSystemBarColor(ViewCompat.MEASURED_SIZE_MASK);
            return;
        }
    }
}

   /**
    * Generic constructor for every type. Nothing checks that the payload matches the type, so a
    * mismatch shows up as a ClassCastException only when run() casts.
    */
   public TaskRunnable(int type, Object target, Object arg1, Object arg2) {
        this.type = type;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }
}
